/*
 * Retrofit suspend interface for the phone binding settings endpoints: requesting a code,
 * verifying it, binding, unbinding and rebinding. Each call sends fixed headers plus a per-call
 * header map. The session_id in CaptchaResp matches the session_id parameter the other calls take,
 * so a code request comes first in each flow. Instances come from Provider.getApi.
 */
package unnamed

import retrofit2.http.HeaderMap
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.DELETE
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Headers

import retrofit2.http.Field
import retrofit2.http.Query
import retrofit2.http.Path
import com.google.gson.annotations.SerializedName
import com.beltezo.common.url.URLConfig
import com.beltezo.vendor.http.Networker

interface PhoneSettingsApi {

    /**
     * Requests a code for the phone number placed in the path.
     */
    @RuntimeMethodMarker
    @GET("v3/settings/phones/{phone_num}/tokens")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "App-Id: YOUR_APP_ID",
        "agent:android"
    )
    suspend fun getCaptcha(
        @HeaderMap headers: Map<String, @JvmSuppressWildcards String>,
        @Path("phone_num") phone: String
    ): CaptchaResp

    /**
     * Same endpoint family without a phone number in the path.
     */
    @RuntimeMethodMarker
    @GET("v3/settings/phones/tokens")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "App-Id: YOUR_APP_ID",
        "agent:android"
    )
    suspend fun getCaptcha(
        @HeaderMap headers: Map<String, @JvmSuppressWildcards String>
    ): CaptchaResp

    /**
     * The code goes into the path and the session id into the query string.
     */
    @RuntimeMethodMarker
    @GET("v3/settings/phones/{verify_code}")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "App-Id: YOUR_APP_ID",
        "agent:android"
    )
    suspend fun verifyCaptcha(
        @HeaderMap headers: Map<String, @JvmSuppressWildcards String>,
        @Path("verify_code") captcha: String,
        @Query("session_id") sessionId: String
    ): Any

    @RuntimeMethodMarker
    @POST("v3/settings/phones")
    @FormUrlEncoded
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "App-Id: YOUR_APP_ID",
        "agent:android"
    )
    suspend fun bindPhone(
        @HeaderMap headers: Map<String, @JvmSuppressWildcards String>,
        @Field("phone_no") phone: String,
        @Field("verify_code") captcha: String,
        @Field("session_id") sessionId: String
    ): Any

    /**
     * All parameters travel in the query string, since this DELETE has no body.
     */
    @DELETE("v3/settings/phones")
    @RuntimeMethodMarker
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "App-Id: YOUR_APP_ID",
        "agent:android"
    )
    suspend fun unbindPhone(
        @HeaderMap headers: Map<String, @JvmSuppressWildcards String>,
        @Query("verify_code") captcha: String,
        @Query("session_id") sessionId: String
    ): Any

    /**
     * PUT with parameters in the query string rather than a form body.
     */
    @PUT("v3/settings/phones")
    @RuntimeMethodMarker
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "App-Id: YOUR_APP_ID",
        "agent:android"
    )
    suspend fun rebindPhone(
        @HeaderMap headers: Map<String, @JvmSuppressWildcards String>,
        @Query("phone_no") phone: String,
        @Query("verify_code") captcha: String,
        @Query("session_id") sessionId: String
    ): Any

    companion object Provider {
        /**
         * Builds the service against URLConfig.sSsjUserApiServerUrl through Networker.
         */
        fun getApi(): PhoneSettingsApi = Networker.createService(URLConfig.sSsjUserApiServerUrl, PhoneSettingsApi::class.java)
    }

    /**
     * Gson reads session_id; the value is null when the response lacks it.
     */
    data class CaptchaResp(@SerializedName("session_id") val sessionId: String? = null)
}
