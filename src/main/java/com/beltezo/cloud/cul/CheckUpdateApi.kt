/*
 * Declares the Retrofit endpoints for checking the latest app version and for pulling CUL updates,
 * along with the response model for the version check. Callers get an instance through createApi,
 * which builds it against the SuiCloudHost base for the current environment and then reuses a
 * cached instance. CheckUpdateResp can be saved as JSON and restored through toJson and fromJson.
 * update returns the raw HTTP response for the caller to read.
 */
package com.beltezo.cloud.cul

import retrofit2.http.Query
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.beltezo.cloud.constant.CloudURLConfig
import com.beltezo.vendor.http.BaseUrlLRU
import com.beltezo.vendor.http.Networker
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import unnamed.JsonUtils
import retrofit2.http.Header
import retrofit2.http.POST

interface CheckUpdateApi {
    /**
     * 检查 CAB 最新版本及下次检查版本的时间间隔
     */
    @GET("/cab-query-ws/v1/global/check-for-update")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
    )
    /**
     * The current CUL version is sent as cul_version and may be null; Retrofit leaves out a query
     * parameter whose value is null.
     */
    suspend fun checkUpdate(
        @Query("cul_version")
        path: String?,
        @Query("cul_engine_version")
        version: String,
    ): CheckUpdateResp

    /**
     * 根据目标版本拉取 CUL 更新
     */
    @POST("/cab-query-ws/v1/global/cul/update")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "Minimum-CUL-Version:1.0"
    )
    /**
     * The book id goes out as the Trading-Entity header. The result is wrapped in Response, so an
     * HTTP error status comes back as a value instead of being thrown, and the caller must check
     * it.
     */
    suspend fun update(
        @Header("Trading-Entity")
        bookId: String,
        @Header("Target-CUL-Version")
        targetCulVersion: String,
        @Query("from_cul_version")
        fromCulVersion: String?,
        @Query("to_cul_version")
        toCulVersion: String,
    ): Response<ResponseBody>

    /**
     * 检查 CAB 最新版本响应
     */
    @Keep
    data class CheckUpdateResp(
        /**
         * CAB 是否建议升级，true：是，false：否
         */
        @SerializedName("app_should_update")
        val shouldUpdate: Boolean,

        /**
         * CAB 是否强制升级，true：是，false：否
         */
        @SerializedName("app_must_update")
        val mustUpdate: Boolean,

        /**
         * 下载 CAB 新版本包下载链接
         */
        @SerializedName("download_url")
        val downloadUrl: String? = null,

        /**
         * CAB 最新版本号
         */
        @SerializedName("latest_version")
        val latestVersion: String? = null,

        /**
         * CAB 升级提示信息
         */
        @SerializedName("update_message")
        val updateMessage: String? = null,

        /**
         * CAB 下次版本检测的时间间隔
         */
        @SerializedName("next_request_interval")
        val reqInterval: Int? = null
    ) {
        // Any serialization failure yields an empty string rather than an exception.
        fun toJson(): String {
            return try {
                JsonUtils.toJsonString(this)
            } catch (e: Throwable) {
                ""
            }
        }

        companion object {
            /**
             * Returns null when parsing fails, so callers must handle a missing result.
             */
            fun fromJson(jsonStr: String): CheckUpdateResp? {
                return try {
                    JsonUtils.fromJsonClass(CheckUpdateResp::class.java, jsonStr)
                } catch (e: Throwable) {
                    null
                }
            }
        }
    }

    companion object {
        /**
         * The cache key is only the interface name, so once an instance is stored it is returned
         * whatever base getUrl() yields at that moment.
         */
        fun createApi(): CheckUpdateApi {
            val url = CloudURLConfig.SuiCloudHost.getUrl()
            // 按接口类名缓存实例，未命中时重新创建
            var api: Any? = BaseUrlLRU.get(CheckUpdateApi::class.java.name)
            // The type check makes sure an unrelated value stored under the same key is replaced
            // rather than returned.
            if (api == null || api !is CheckUpdateApi) {
                api = Networker
                    .createService(url, CheckUpdateApi::class.java)
                // Only a non-null service is stored, so a failed creation is retried on the next
                // call.
                if (api != null) {
                    BaseUrlLRU.put(CheckUpdateApi::class.java.name, api)
                }
            }
            return api as CheckUpdateApi
        }
    }
}
