/*
 * Retrofit service that fetches files by full URL. @Streaming on each call keeps response bodies
 * unbuffered, and createApi builds the service through Networker.
 */
package unnamed

import retrofit2.http.Url
import retrofit2.http.Streaming
import retrofit2.http.Headers
import retrofit2.http.Header
import retrofit2.http.GET
import io.reactivex.Observable
import com.beltezo.vendor.http.Networker
import okhttp3.ResponseBody

interface DownloadApi {
    @Streaming
    @GET
    fun download(
        @Url url: String
    ): Observable<ResponseBody>

    /**
     * start is sent verbatim as the RANGE header, for example bytes=1024- to resume after 1024
     * bytes.
     */
    @Streaming
    @GET
    fun download(
        @Header("RANGE") start: String,
        @Url url: String
    ): Observable<ResponseBody>

    /**
     * Every export download carries these three fixed headers exactly as written.
     */
    @Streaming
    @GET
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    fun downloadExportData(
        @Url url: String
    ): Observable<ResponseBody>

    companion object {
        fun createApi(): DownloadApi {
            return Networker.createService("https://api.example", DownloadApi::class.java)
        }
    }
}
