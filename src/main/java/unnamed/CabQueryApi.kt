package unnamed

import com.google.gson.annotations.SerializedName
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Comet query and artifact store endpoints of cab-query-ws.
 */
interface CabQueryApi {

    /**
     * Runs a batch query over virtual tables for the given book.
     * The response body is returned raw for the caller to decode.
     */
    @Headers(
        "CULEngineVersion:2.5.0",
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1"
    )
    /**
     * A plain ResponseBody return means Retrofit throws HttpException on a non-2xx status rather
     * than returning, so callers handle failures as exceptions.
     */
    @POST("/cab-query-ws/v1/comet/batch/vtable")
    suspend fun batchQuery(
        @Header("Trading-Entity") bookId: String,
        @Body bodyJson: String
    ): ResponseBody

    /**
     * Runs a query against a single virtual table; tableName is inserted as given, without re-encoding.
     */
    @Headers(
        "CULEngineVersion:2.5.0",
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1"
    )
    /**
     * Because the segment is not escaped, a '/' or '?' in tableName changes the request URL
     * itself; pass an already-encoded single segment.
     */
    @POST("/cab-query-ws/v1/comet/vtable/{tableName}")
    suspend fun query(
        @Header("Trading-Entity") bookId: String,
        @Path(value = "tableName", encoded = true) tableName: String,
        @Body bodyJson: String
    ): ResponseBody

    /**
     * Runs a query against a caller-supplied path. {@code encoded=true} so any
     * percent-escapes are preserved as-is.
     */
    @Headers(
        "CULEngineVersion:2.5.0",
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1"
    )
    /**
     * The whole relative path comes from the caller, so a value starting with '/' resolves from
     * the host root instead of the base URL's path.
     */
    @POST("{queryPath}")
    suspend fun queryTransaction(
        @Path(value = "queryPath", encoded = true) queryPath: String,
        @Header("Trading-Entity") bookId: String,
        @Body bodyJson: String
    ): ResponseBody

    /**
     * Lists the stored artifacts for the given paths.
     */
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1"
    )
    /**
     * Wrapped in Response, so error statuses return normally; callers must check isSuccessful or
     * the status code before reading the body.
     */
    @POST("/cab-query-ws/v1/comet/artifact/store/list")
    suspend fun storeList(
        @Header("Trading-Entity") bookId: String,
        @Body body: StorePathBody
    ): Response<ResponseBody>

    /**
     * Request body for storeList, serialized as `{"paths":[...]}`.
     */
    data class StorePathBody(
        @SerializedName("paths") val paths: List<String>
    )

    /**
     * Saves an XML config body to the store at the given path.
     */
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_INTERCEPTOR_SWITCH:8",
        "Content-Type:application/xml; charset=UTF-8"
    )
    /**
     * The version default is evaluated on every call, so it follows the engine's current config
     * version. The String body is declared as UTF-8 XML by the header.
     */
    @POST("/cab-query-ws/v1/comet/artifact/store")
    suspend fun saveStore(
        @Header("Trading-Entity") bookId: String,
        @Query("path") path: String,
        @Query("title") title: String,
        @Query("version") version: String = com.ixterio.cometengine.core.CulEngine.getConfigVersion(),
        @Body configBody: String
    ): Response<ResponseBody>

    /**
     * Deletes the stored artifact at the given path.
     */
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_INTERCEPTOR_SWITCH:8"
    )
    @DELETE("/cab-query-ws/v1/comet/artifact/store")
    suspend fun deleteStore(
        @Header("Trading-Entity") bookId: String,
        @Query("path") path: String
    ): Response<ResponseBody>

    /**
     * Downloads the stored artifact at the given path; etag is sent as If-None-Match.
     * Returned raw; caller decodes.
     */
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_INTERCEPTOR_SWITCH:8",
        "Minimum-CUL-Version:1.0"
    )
    /**
     * A matching etag can produce a 304 with no body, which comes back as a normal Response.
     * Target-CUL-Version defaults to the config version at call time.
     */
    @GET("/cab-query-ws/v1/comet/artifact/store")
    suspend fun downloadStore(
        @Header("Trading-Entity") bookId: String,
        @Header("Target-CUL-Version") targetCulVersion: String = com.ixterio.cometengine.core.CulEngine.getConfigVersion(),
        @Query("path") path: String,
        @Header("If-None-Match") etag: String = ""
    ): Response<ResponseBody>
}
