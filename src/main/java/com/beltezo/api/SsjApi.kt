package com.beltezo.api

import retrofit2.http.Query
import com.beltezo.common.url.URLConfig
import com.beltezo.vendor.http.Networker
import okhttp3.ResponseBody
import com.beltezo.http.ApiCall
import unnamed.ChannelManager
import unnamed.CommonUtil
import retrofit2.http.GET
import retrofit2.http.Headers
import io.reactivex.Observable
import retrofit2.http.HeaderMap
import retrofit2.http.Path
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
            @Query("channel") channel: String = ChannelManager.getChannelOrDefault(),
            @Query("clientVersion") clientVersion: String = CommonUtil.versionName,
            @Query("keyCodes") keyCodes: String
    ): ApiCall<ResponseBody>

    /**
     * 获取配置信息
     * @param channel 渠道信息
     * @param clientVersion 客户端版本
     * @param keyCodes 从接口返回相应的值
     */
    @GET("v1/configs/client/configs?client=android")
    @Headers("U1NKX0hFQURFUg_DATA_SOURCE_TYPE:3")
    fun getCommonConfig(
            @Query("channel") channel: String = ChannelManager.getChannelOrDefault(),
            @Query("clientVersion") clientVersion: String = CommonUtil.versionName,
            @Query("keyCodes") keyCodes: String = ""
    ): ApiCall<ResponseBody>


    /**
     * Unlike the v1 config calls, all five query parameters are required here, and the result is
     * an Observable rather than an ApiCall.
     */
    @GET("v2/configs/client/configs?client=android")
    @Headers("U1NKX0hFQURFUg_DATA_SOURCE_TYPE:3")
    fun getCommonBookConfig(
            @Query("channel") channel: String,
            @Query("clientVersion") clientVersion:String,
            @Query("keyCodes") keyCodes: String,
            @Query("storeId") storeId: String,
            @Query("occasionId") occasion: Int
    ): Observable<ResponseBody>

    /**
     * code is substituted into the path segment. The Headers entry applies to this request alone.
     */
    @GET("v1/invite_books/invite_codes/{code}/status")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    fun getInviteCodeStatus(@Path("code") code: String): ApiCall<ResponseBody>

    /**
     * The response is parsed straight into SuiMemberInfo instead of being returned as a raw
     * ResponseBody.
     */
    @GET("v1/pay/vip")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    fun getPayVip(): Observable<SuiMemberInfo>

    /**
     * No headers are declared here; the caller supplies all of them through the map.
     */
    @GET("v1/user/qrscan")
    fun getQRCodeScanResult(@HeaderMap headers: @JvmSuppressWildcards Map<String, String>, @Query("uuid") uuid: String): ApiCall<ResponseBody>

    /**
     * Takes the same header map and uuid parameter as getQRCodeScanResult.
     */
    @GET("v1/user/confirm_login")
    fun qrCodeLoginConfirm(@HeaderMap headers: @JvmSuppressWildcards Map<String, String>, @Query("uuid") uuid: String): ApiCall<ResponseBody>

    /**
     * Page number and size are fixed in the URL, so this always fetches the first page of 6.
     */
    @GET("v1/help/question/hot?page_no=1&page_size=6")
    fun getHelpHotQuestionList(): ApiCall<ResponseBody>

    /**
     * The same first page of hot questions, read into HotQuestionList.
     */
    @GET("v1/help/question/hot?page_no=1&page_size=6")
    suspend fun getHotQuestions(): HotQuestionList

    @GET("v1/help/question/list")
    fun getHelpQuestionList(
            @Query("page_no") pageNo: Int,
            @Query("page_size") pageSize: Int,
            @Query("question_name") questionName: String,
            @Query("category_id") categoryId: String
    ): ApiCall<ResponseBody>

    @GET("v1/help/categories/list")
    fun getHelpCategoriesList(
            @Query("page_no") pageNo: Int, @Query("page_size") pageSize: Int
    ): ApiCall<ResponseBody>

    companion object {
        // The base URL is read on every create() call, so changing sSsjApiServerUrl affects only
        // services created afterwards.
        fun create() = Networker.createService(URLConfig.sSsjApiServerUrl, SsjApi::class.java)
    }
}
