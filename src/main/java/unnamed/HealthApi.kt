/*
 * Retrofit service for a health endpoint: HealthApiFactory builds it from the ServiceHealthHost
 * URL via Networker, getHealthStatus suspends until the body is parsed into HealthStatus, and
 * hasContent tells whether a notice came back.
 */
package unnamed

import retrofit2.http.GET
import retrofit2.http.Headers


import com.google.gson.annotations.SerializedName
import com.beltezo.cloud.constant.CloudURLConfig
import com.beltezo.vendor.http.Networker

interface HealthApi {

    @RuntimeMethodMarker
    @GET("cab-health-ws/health")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1")
    suspend fun getHealthStatus(): HealthStatus

    companion object HealthApiFactory {
        fun createHealthApi(): HealthApi {
            return Networker.createService(
                CloudURLConfig.ServiceHealthHost.getUrl(),
                HealthApi::class.java
            )
        }
    }

    /**
     * Every field has a default, so Kotlin emits a no-argument constructor. hasContent needs data
     * to be present with a non-empty title and content, and null data yields false through the ==
     * true check.
     */
    data class HealthStatus(
        @SerializedName("code")
        val code: String = "000000",
        @SerializedName("data")
        val contentData: HealthNoticeContent? = null,
        @SerializedName("message")
        val message: String = ""

    ) {
        /**
         * 是否有系统公告
         */
        fun hasContent(): Boolean = contentData?.let { content ->
            content.content.isNotEmpty() && content.title.isNotEmpty()
        } == true
    }

    data class HealthNoticeContent(
        @SerializedName("title")
        val title: String = "",
        @SerializedName("content")
        val content: String = ""
    )

}
