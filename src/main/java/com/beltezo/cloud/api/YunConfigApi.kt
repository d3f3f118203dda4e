/*
 * Declares a Retrofit service for reading and updating user preference entries on
 * CloudURLConfig.SuiCloudHost. Three GET calls read entries: the current book, a chosen book at a
 * given level, or a level with no book header. Each returns Response<ConfigResp>, a list of
 * ConfigItem key/value pairs. Two PATCH calls send a map whose values are ConfigItem lists, one to
 * the general endpoint and one to the month-start endpoint. Because every call returns a Retrofit
 * Response, callers check the HTTP status and body themselves.
 */
package com.beltezo.cloud.api

import com.google.gson.annotations.SerializedName
import com.beltezo.cloud.constant.CloudURLConfig
import unnamed.CloudBookHelper
import com.beltezo.http.model.RESTfulBaseModel
import com.beltezo.vendor.http.Networker
import com.beltezo.vendor.http.SupportApiError
import java.util.HashMap
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.Query

/**
 * Desc: 云用户配置服务API
 */

interface YunConfigApi {

    /**
     * 获取配置参数
     *
     * @param bookId 账本id
     * @param keys 要获取的配置key列表
     *
     */
    @SupportApiError
    @GET("/cab-config-ws/v2/preference")
    @Headers(
            "U1NKX0hFQURFUg_AUTHORIZATION:1",
            "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
            "U1NKX0hFQURFUg_DATA_SOURCE_TYPE:3"
    )
    /**
     * bookId defaults to CloudBookHelper's current book, read fresh on each call. Retrofit sends
     * the keys list as repeated parameters, for example keys=a&keys=b.
     */
    suspend fun getConfig(@Header("Trading-Entity") bookId: String = CloudBookHelper.getCurrentBookId(), @Query("keys") keys: List<String>): Response<ConfigResp>

    /**
     * 获取key_level为 BOOK_ID的 配置参数
     *
     * @param keys 要获取的配置key列表
     * @param bookId 账本id
     * @param keyLevel 区分配置级别
     *
     */
    @SupportApiError
    @GET("/cab-config-ws/v2/preference/level")
    @Headers(
            "U1NKX0hFQURFUg_AUTHORIZATION:1",
            "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
            "U1NKX0hFQURFUg_DATA_SOURCE_TYPE:3"
    )
    /**
     * Same endpoint as getConfigByLevelWithoutBookId; the only difference is that this one sends
     * the given book id in the Trading-Entity header.
     */
    suspend fun getConfigByLevelWithBookId(@Header("Trading-Entity") bookId: String, @Query("keys") keys: List<String>, @Query("level") keyLevel: String): Response<ConfigResp>

    /**
     * 获取 key_level为 USER 的配置参数
     *
     * @param keys 要获取的配置key列表
     * @param keyLevel 区分配置级别
     *
     */
    @SupportApiError
    @GET("/cab-config-ws/v2/preference/level")
    @Headers(
            "U1NKX0hFQURFUg_AUTHORIZATION:1",
            "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
            "U1NKX0hFQURFUg_DATA_SOURCE_TYPE:3"
    )
    /**
     * No Trading-Entity header is sent, so only keys and level go in the query string.
     */
    suspend fun getConfigByLevelWithoutBookId(@Query("keys") keys: List<String>, @Query("level") keyLevel: String): Response<ConfigResp>

    /**
     *  更新配置参数
     *
     * @param body 要更新的配置
     */
    @SupportApiError
    @Headers(
            "U1NKX0hFQURFUg_AUTHORIZATION:1",
            "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
            "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    /**
     * Gson writes the body as a JSON object in which each value is an array of ConfigItem objects.
     * No book id is passed here; the request carries only the header markers listed above.
     */
    @PATCH("/cab-config-ws/v2/preference")
    suspend fun updateConfig(@Body body: HashMap<String, List<ConfigItem>>): Response<RESTfulBaseModel>

    /**
     * 更新配置参数（月始日）
     *
     * @param body 要更新的配置
     */
    @SupportApiError
    @Headers(
            "U1NKX0hFQURFUg_AUTHORIZATION:1",
            "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
            "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    /**
     * The body has the same shape as in updateConfig but goes to the separate month-start path.
     */
    @PATCH("/cab-config-ws/v2/preference/book-month-start-time")
    suspend fun updateMonthStartConfig(@Body body: HashMap<String, List<ConfigItem>>): Response<RESTfulBaseModel>

    /**
     * keyLevel is private, so callers cannot read it from parsed responses. It defaults to null,
     * and Gson's default settings leave null fields out, so key_level is then not sent.
     */
    data class ConfigItem(
            @SerializedName("key") val key: String,
            @SerializedName("value") val value: String,
            @SerializedName("key_level") private val keyLevel: String? = null
    )

    /**
     * data is nullable, so callers must handle a missing or null list as well as an empty one.
     */
    data class ConfigResp(
            @SerializedName("data") val data: List<ConfigItem>?
    )

    companion object {
        // The service is bound to SuiCloudHost, so the absolute paths above resolve against that
        // host.
        fun createApi(): YunConfigApi = Networker.createService(CloudURLConfig.SuiCloudHost.url, YunConfigApi::class.java) as YunConfigApi
    }
}
