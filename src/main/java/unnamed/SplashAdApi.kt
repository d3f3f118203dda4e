/*
 * Retrofit interface for a splash ad service. request fetches ad configurations as a SplashBean
 * parsed by Gson. report sends a GET to a caller-supplied URL with device and time values as query
 * parameters. createService builds the client against URLConfig.sResourcePositionUrl.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import com.beltezo.common.url.URLConfig
import com.beltezo.vendor.http.Networker
import java.util.concurrent.TimeUnit
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query
import retrofit2.http.Url

interface SplashAdApi {
    @GET
    suspend fun report(
        @Url url: String,
        @Query("__OS__") os: String,
        @Query("__IMEI__") imei: String,
        @Query("__IDFA__") idfa: String,
        @Query("__MAC__") mac: String,
        @Query("__IP__") ip: String,
        @Query("__TS__") ts: String,
        @Query("__TERM__") term: String,
        @Query("__WIFI__") wifi: String
    ): Unit

    /**
     * The relative path is resolved against the base URL given in createService.
     */
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1")
    @GET("online_ad/api/search.do")
    suspend fun request(@Query("data") data: String): SplashBean


    data class SplashConfig(
        @SerializedName("title")
        val title: String,
        @SerializedName("desc")
        val desc: String,
        @SerializedName("name")
        val name: String,
        @SerializedName("clickUrl")
        val clickUrl: List<String>,
        @SerializedName("adFrom")
        val adFrom: String,
        @SerializedName("adBtnDdl")
        val adBtnDdl: String,
        @SerializedName("showUrl")
        val showUrl: List<String>,
        @SerializedName("gotoUrl")
        val gotoUrl: String,
        @SerializedName("codeBitId")
        val codeBitId: String,
        @SerializedName("isShowAdBtn")
        val isShowAdBtn: Boolean,
        @SerializedName("picUrl")
        val picUrl: String,
        @SerializedName("positionId")
        val positionId: String,
        @SerializedName("closeUrl")
        val closeUrl: List<String>,
        @SerializedName("requestId")
        val requestId: String,
        @SerializedName("positionIndex")
        val positionIndex: String,
        @SerializedName("startTime")
        val startTime: String,
        @SerializedName("stopTime")
        val stopTime: String,
        @SerializedName("planId")
        val planId: String,
        @SerializedName("adBtnEff")
        val adBtnEff: String,
        @SerializedName("applicationId")
        val applicationId: String,
        @SerializedName("origId")
        val origId: String,
        @SerializedName("gotoType")
        val gotoType: String,
        @SerializedName("adBtnLink")
        val adBtnLink: String,
        @SerializedName("adBtnCopy")
        val adBtnCopy: String,
    )

    /**
     * Top-level response of request. Its config list can hold several SplashConfig entries.
     */
    data class SplashBean(
        @SerializedName("ver")
        val ver: String,
        @SerializedName("resCode")
        val resCode: String,
        @SerializedName("errorDesc")
        val errorDesc: String,
        @SerializedName("config")
        val config: List<SplashConfig>
    )

    companion object {
        // time is in seconds for both the read and write timeouts, so 3 gives 3-second timeouts.
        // The connect timeout is not set here.
        fun createService(time: Long): SplashAdApi {
            return Networker.createBuilder()
                .apply {
                    setReadTimeout(time, TimeUnit.SECONDS)
                    setWriteTimeout(time, TimeUnit.SECONDS)
                }
                .build()
                .createService(URLConfig.sResourcePositionUrl, SplashAdApi::class.java)
        }
    }
}
