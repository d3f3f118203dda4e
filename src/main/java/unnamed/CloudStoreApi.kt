/*
 * Declares Retrofit suspend endpoints for downloading and uploading stored resources on the cloud
 * host. createService builds the implementation through the shared networker. Every endpoint sends
 * a fixed set of static headers alongside its own per-call headers and query parameters.
 */
package unnamed

import retrofit2.http.Headers
import retrofit2.Response

import retrofit2.http.POST
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query
import com.beltezo.cloud.constant.CloudURLConfig
import com.beltezo.cloud.cul.CULNetworker

import okhttp3.ResponseBody

interface CloudStoreApi {

    companion object {
        /**
         * Reads the host URL from the cloud URL config and passes it, with this interface, to the
         * networker.
         */
        fun createService(): CloudStoreApi {
            return CULNetworker.networker.create(CloudURLConfig.SuiCloudHost.url, CloudStoreApi::class.java)
        }
    }

    /**
     * 资源下载
     */
    @GET("/cab-query-ws/v1/annual/store")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_INTERCEPTOR_SWITCH:8",
        "Minimum-CUL-Version:1.0"
    )
    /**
     * Sends the book id as the Trading-Entity header and the last known etag as If-None-Match, so
     * the server may answer not-modified. Returning Response keeps the status code and headers
     * visible to the caller.
     */
    suspend fun downloadAnnualStore(
        @Header("Trading-Entity") bookId: String, @Header("If-None-Match") etag: String,
        @Header("Target-CUL-Version") targetCulVersion: String, @Query("book_type") bookType: String,
        @Query("book_source") bookSource: String
    ): Response<ResponseBody>

    /**
     * 资源资源下载
     */
    @GET("/cab-query-ws/v1/comet/artifact/store")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_INTERCEPTOR_SWITCH:8",
        "Minimum-CUL-Version:1.0"
    )
    /**
     * Unlike the annual download, the resource is chosen by the path query parameter, and the book
     * id header is not passed per call.
     */
    suspend fun downloadStore(
        @Header("Target-CUL-Version") targetCulVersion: String, @Query("path") path: String,
        @Header("If-None-Match") etag: String
    ): Response<ResponseBody>

    /**
     * 资源资源上传
     */
    @POST("/cab-query-ws/v1/comet/artifact/store")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "Content-Type:application/json;application/xhtml+xml",
    )
    /**
     * Returns the raw body rather than an Response, and sends only query parameters, no request
     * body.
     */
    suspend fun uploadStore(@Query("path") path: String, @Query("version") version: String, @Query("name") name: String):
            ResponseBody
}
