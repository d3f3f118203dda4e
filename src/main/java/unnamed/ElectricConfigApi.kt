/*
 * Declares a Retrofit service for reading and writing one ad-engine attribute value, along with
 * the Gson-mapped request and response types. The GET sends the keys as query parameters. The POST
 * sends them in an UploadElectricBody together with the value and a report time. Both calls return
 * AttributeValue, whose nested Config carries the value as a string. Provider.create builds the
 * service against URLConfig's base URL and caches it in BaseUrlLRU under the interface's class
 * name.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import com.beltezo.common.url.URLConfig
import com.beltezo.vendor.http.BaseUrlLRU
import com.beltezo.vendor.http.Networker
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface ElectricConfigApi {
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1",
    )
    @GET("vis-ad-engine-ws/ads/v1/attribute")
    suspend fun queryElectricConfig(
        @Query("userKey") userKey: String,
        @Query("productCode") productCode: String,
        @Query("business") business: String,
        @Query("attributeKey") attributeKey: String,
    ): AttributeValue

    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1",
    )
    @POST("vis-ad-engine-ws/ads/v1/attribute")
    suspend fun uploadElectricConfig(@Body uploadElectricBody: UploadElectricBody): AttributeValue

    data class AttributeValue(
        @SerializedName("resCode") var resCode: String,
        @SerializedName("errorDesc") var errorDesc: String,
        @SerializedName("config") var config: Config,
    )

    data class Config(
        @SerializedName("attributeValue") var attributeValue: String,
    )

    data class UploadElectricBody(
        @SerializedName("userKey") val userKey: String,
        @SerializedName("productCode") val productCode: String,
        @SerializedName("business") val business: String,
        @SerializedName("attributeKey") val attributeKey: String,
        @SerializedName("attributeValue") val attributeValue: String,
        @SerializedName("reportTime") val reportTime: String,
    )

    /**
     * 伴生对象
     */
    companion object Provider {

        fun create(): ElectricConfigApi {
            val baseUrl = URLConfig.sResourcePositionUrlV2
            // Reuse the cached service instance keyed by the interface name
            var api = BaseUrlLRU.get(ElectricConfigApi::class.java.name)
            // The type check also replaces any cached entry of another type stored under the same
            // key.
            if (api == null || api !is ElectricConfigApi) {
                api = Networker.createService(baseUrl, ElectricConfigApi::class.java)
                if (api != null) {
                    BaseUrlLRU.put(ElectricConfigApi::class.java.name, api)
                }
            }
            // If createService returned null, this cast throws instead of returning null.
            return api as ElectricConfigApi
        }
    }
}
