package unnamed

import retrofit2.http.HeaderMap as ParameterMarker
import retrofit2.http.GET as GetRequest
import retrofit2.http.POST as PostRequest
import retrofit2.http.PUT as PutRequest
import retrofit2.http.DELETE as DeleteRequest
import retrofit2.http.FormUrlEncoded as MethodAnnotation2
import retrofit2.http.Headers as RequestHeaders

import retrofit2.http.Field
import retrofit2.http.Query
import retrofit2.http.Path
import com.google.gson.annotations.SerializedName
import com.beltezo.common.url.URLConfig
import com.beltezo.vendor.http.Networker

/**
 * Every call sends the same three fixed headers, plus whatever the caller puts in the headers map.
 */
interface PhoneSettingsApi {

    @RuntimeMethodMarker
    @GetRequest("v3/settings/phones/{phone_num}/tokens")
    @RequestHeaders(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "App-Id: YOUR_APP_ID",
        "agent:android"
    )
    /**
     * Requests a code for the given number. The returned sessionId is passed on to verify, bind,
     * unbind and rebind.
     */
    suspend fun getCaptcha(
        @ParameterMarker headers: Map<String, @JvmSuppressWildcards String>,
        @Path("phone_num") phone: String
    ): CaptchaResp

    @RuntimeMethodMarker
    @GetRequest("v3/settings/phones/tokens")
    @RequestHeaders(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "App-Id: YOUR_APP_ID",
        "agent:android"
    )
    /**
     * Overload without a phone number, calling the tokens path with no number segment.
     */
    suspend fun getCaptcha(
        @ParameterMarker headers: Map<String, @JvmSuppressWildcards String>
    ): CaptchaResp

    @RuntimeMethodMarker
    @GetRequest("v3/settings/phones/{verify_code}")
    @RequestHeaders(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "App-Id: YOUR_APP_ID",
        "agent:android"
    )
    /**
     * The code goes in the path, while the session id goes in the query.
     */
    suspend fun verifyCaptcha(
        @ParameterMarker headers: Map<String, @JvmSuppressWildcards String>,
        @Path("verify_code") captcha: String,
        @Query("session_id") sessionId: String
    ): Any

    @RuntimeMethodMarker
    @PostRequest("v3/settings/phones")
    @MethodAnnotation2
    @RequestHeaders(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "App-Id: YOUR_APP_ID",
        "agent:android"
    )
    /**
     * Bind sends its fields as a form body, while unbind and rebind use query parameters.
     */
    suspend fun bindPhone(
        @ParameterMarker headers: Map<String, @JvmSuppressWildcards String>,
        @Field("phone_no") phone: String,
        @Field("verify_code") captcha: String,
        @Field("session_id") sessionId: String
    ): Any

    @DeleteRequest("v3/settings/phones")
    @RuntimeMethodMarker
    @RequestHeaders(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "App-Id: YOUR_APP_ID",
        "agent:android"
    )
    suspend fun unbindPhone(
        @ParameterMarker headers: Map<String, @JvmSuppressWildcards String>,
        @Query("verify_code") captcha: String,
        @Query("session_id") sessionId: String
    ): Any

    @PutRequest("v3/settings/phones")
    @RuntimeMethodMarker
    @RequestHeaders(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "App-Id: YOUR_APP_ID",
        "agent:android"
    )
    suspend fun rebindPhone(
        @ParameterMarker headers: Map<String, @JvmSuppressWildcards String>,
        @Query("phone_no") phone: String,
        @Query("verify_code") captcha: String,
        @Query("session_id") sessionId: String
    ): Any

    companion object Provider {
        /**
         * The server URL is read from URLConfig each time this is called.
         */
        fun getApi(): PhoneSettingsApi = Networker.createService(URLConfig.sSsjUserApiServerUrl, PhoneSettingsApi::class.java)
    }

    /**
     * sessionId is nullable and stays null when the response omits it.
     */
    data class CaptchaResp(@SerializedName("session_id") val sessionId: String? = null)
}
