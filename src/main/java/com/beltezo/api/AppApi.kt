package com.beltezo.api

import com.beltezo.common.url.URLConfig
import com.beltezo.vendor.http.Networker
import okhttp3.ResponseBody
import com.beltezo.http.ApiCall
import retrofit2.http.GET as ApiGet
import retrofit2.http.Query as ApiQuery
interface AppApi {
    companion object {
        fun create(): AppApi =
                Networker.createService(URLConfig.sApiServerUrl, AppApi::class.java)
    }

    @ApiGet("imgapi/image_api.do")
    fun getAllTopBoardPhotos(): ApiCall<ResponseBody>
    /**
     * 获取账本管理师信息
     */
    @ApiGet("invite/invite_code.do?opt=show&from=qrcode")
    fun getBookMasterInfo(@ApiQuery("inviteCode") inviteCode: String): ApiCall<ResponseBody>
    @ApiGet("sfi.jsp")
    fun getWealthIndex(): ApiCall<ResponseBody>

    /**
     * The key parameter is sent under the query name "ikey".
     */
    @ApiGet("weixinpay/order_info.do")
    fun getWxpayOrderInfo(@ApiQuery("sid") sid: String, @ApiQuery("ikey") key: String): ApiCall<ResponseBody>
}
