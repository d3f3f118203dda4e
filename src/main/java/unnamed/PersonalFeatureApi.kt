/*
 * Retrofit service that fetches the subscription details of one feature code from the personal
 * service, with a factory that builds it against the cloud host.
 */
package unnamed

import retrofit2.http.Path
import retrofit2.http.Headers
import retrofit2.http.GET
import com.google.gson.annotations.SerializedName
import com.beltezo.vendor.http.Networker

interface PersonalFeatureApi {

    /**
     * featureCode is substituted into the path, and the three fixed headers are sent on every
     * call.
     */
    @GET("/cab-personal-service-ws/terminal/v1/cloud-user/valid-status/{featureCode}/details")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    /**
     * Suspends until the body is parsed; with Retrofit, a non-2xx response or a parse failure
     * surfaces as an exception thrown from this call.
     */
    suspend fun queryPersonalFeatureDetails(@Path("featureCode") featureCode: String): PersonalFeatureDetails

    /**
     * Every field is nullable with a null default, so a key missing from the JSON reads as null.
     */
    data class PersonalFeatureDetails constructor(
        // 激活时间
        @SerializedName("active_time")
        val activeTime: String? = null,
        // 功能点名称
        @SerializedName("feature_name")
        val featureName: String? = null,
        // 到期时间
        @SerializedName("expiration_time")
        val expirationTime: String? = null,
        @SerializedName("jump_url")
        val jumpUrl: String? = null,
        @SerializedName("subscribe_status")
        val subscribeStatus: String? = null,
        // 入口是否显示
        @SerializedName("entrance_display")
        val display: Boolean? = null,
        // 页面内容
        @SerializedName("content")
        val content: String? = null
    )

    companion object ApiFactory {

        /**
         * The host is looked up on each create call, so a later host change affects only instances
         * created afterwards.
         */
        fun create(): PersonalFeatureApi {
            return Networker.run {
                val suiCloudHost = WidgetManager.getInstance().getSuiCloudHost()
                createBuilder().build()
                    .create(suiCloudHost, PersonalFeatureApi::class.java)
            }
        }
    }
}
