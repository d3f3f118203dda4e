package com.beltezo.api

import com.beltezo.common.url.URLConfig
import com.beltezo.vendor.http.Networker
import okhttp3.ResponseBody
import unnamed.ApiCall
import unnamed.ChannelManager
import unnamed.CommonUtil
import unnamed.GET
import unnamed.Headers2
import unnamed.Observable2
import unnamed.ParameterMarker
import unnamed.Path2
import unnamed.QueryParam
import unnamed.SuiMemberInfo

/**
 * Calls against URLConfig.sSsjApiServerUrl. Get an implementation through create().
 */
interface SsjApi {

    /**
     * 获取配置信息
     * @param channel 渠道信息
     * @param clientVersion 客户端版本
     * @param keyCodes 从接口返回相应的值
     */
    @GET("v1/configs/client/specific?client=android")
    fun getSpecificConfig(
            @QueryParam("channel") channel: String = ChannelManager.getChannelOrDefault(),
            @QueryParam("clientVersion") clientVersion: String = CommonUtil.getVersionName(),
            @QueryParam("keyCodes") keyCodes: String
    ): ApiCall<ResponseBody>

    /**
     * 获取配置信息
     * @param channel 渠道信息
     * @param clientVersion 客户端版本
     * @param keyCodes 从接口返回相应的值
     */
    @GET("v1/configs/client/configs?client=android")
    @Headers2("U1NKX0hFQURFUg_DATA_SOURCE_TYPE:3")
    fun getCommonConfig(
            @QueryParam("channel") channel: String = ChannelManager.getChannelOrDefault(),
            @QueryParam("clientVersion") clientVersion: String = CommonUtil.getVersionName(),
            @QueryParam("keyCodes") keyCodes: String = ""
    ): ApiCall<ResponseBody>


    /**
     * Unlike the v1 config calls, all five query parameters are required here, and the result is
     * an Observable2 rather than an ApiCall.
     */
    @GET("v2/configs/client/configs?client=android")
    @Headers2("U1NKX0hFQURFUg_DATA_SOURCE_TYPE:3")
    fun getCommonBookConfig(
            @QueryParam("channel") channel: String,
            @QueryParam("clientVersion") clientVersion:String,
            @QueryParam("keyCodes") keyCodes: String,
            @QueryParam("storeId") storeId: String,
            @QueryParam("occasionId") occasion: Int
    ): Observable2<ResponseBody>

    /**
     * code is substituted into the path segment. The Headers2 entry applies to this request alone.
     */
    @GET("v1/invite_books/invite_codes/{code}/status")
    @Headers2("U1NKX0hFQURFUg_AUTHORIZATION:1")
    fun getInviteCodeStatus(@Path2("code") code: String): ApiCall<ResponseBody>

    /**
     * The response is parsed straight into SuiMemberInfo instead of being returned as a raw
     * ResponseBody.
     */
    @GET("v1/pay/vip")
    @Headers2("U1NKX0hFQURFUg_AUTHORIZATION:1")
    fun getPayVip(): Observable2<SuiMemberInfo>

    /**
     * No headers are declared here; the caller supplies all of them through the map.
     */
    @GET("v1/user/qrscan")
    fun getQRCodeScanResult(@ParameterMarker headers: @JvmSuppressWildcards Map<String, String>, @QueryParam("uuid") uuid: String): ApiCall<ResponseBody>

    /**
     * Takes the same header map and uuid parameter as getQRCodeScanResult.
     */
    @GET("v1/user/confirm_login")
    fun qrCodeLoginConfirm(@ParameterMarker headers: @JvmSuppressWildcards Map<String, String>, @QueryParam("uuid") uuid: String): ApiCall<ResponseBody>

    /**
     * Page number and size are fixed in the URL, so this always fetches the first page of 6.
     */
    @GET("v1/help/question/hot?page_no=1&page_size=6")
    fun getHelpHotQuestionList(): ApiCall<ResponseBody>

    @GET("v1/help/question/list")
    fun getHelpQuestionList(
            @QueryParam("page_no") pageNo: Int,
            @QueryParam("page_size") pageSize: Int,
            @QueryParam("question_name") questionName: String,
            @QueryParam("category_id") categoryId: String
    ): ApiCall<ResponseBody>

    @GET("v1/help/categories/list")
    fun getHelpCategoriesList(
            @QueryParam("page_no") pageNo: Int, @QueryParam("page_size") pageSize: Int
    ): ApiCall<ResponseBody>

    companion object {
        // The base URL is read on every create() call, so changing sSsjApiServerUrl affects only
        // services created afterwards.
        fun create() = Networker.createService(URLConfig.sSsjApiServerUrl, SsjApi::class.java)
    }
}
