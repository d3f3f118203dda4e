/*
 * Retrofit endpoints on the API server URL, built by create() through Networker, each returning
 * the raw response body wrapped in ApiCall. The book master info path already fixes opt and from,
 * and Retrofit appends inviteCode as a further query parameter.
 */
package com.beltezo.api

import com.beltezo.common.url.URLConfig
import com.beltezo.vendor.http.Networker
import okhttp3.ResponseBody
import com.beltezo.http.ApiCall
import retrofit2.http.GET
import retrofit2.http.Query
interface AppApi {
    companion object {
        fun create(): AppApi =
                Networker.createService(URLConfig.sApiServerUrl, AppApi::class.java)
    }

    @GET("imgapi/image_api.do")
    fun getAllTopBoardPhotos(): ApiCall<ResponseBody>
    /**
     * 获取账本管理师信息
     */
    @GET("invite/invite_code.do?opt=show&from=qrcode")
    fun getBookMasterInfo(@Query("inviteCode") inviteCode: String): ApiCall<ResponseBody>
    @GET("sfi.jsp")
    fun getWealthIndex(): ApiCall<ResponseBody>

    /**
     * The Kotlin parameter key is sent as the "ikey" query parameter.
     */
    @GET("weixinpay/order_info.do")
    fun getWxpayOrderInfo(@Query("sid") sid: String, @Query("ikey") key: String): ApiCall<ResponseBody>
}
