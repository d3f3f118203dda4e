/*
 * Declares the Retrofit endpoints for clock-in targets: listing them, adding one or a batch,
 * deleting, listing and removing customised targets, paging a target's records and clocking in.
 * Every call sends the book id in the Trading-Entity header together with the same fixed header.
 * Each call returns an RxJava Observable that sends no request until it is subscribed to.
 * Instances come from FACTORY.create, which passes the interface and URLConfig.sLifeUrl to
 * Networker.createService.
 */
package unnamed

import com.beltezo.babybook.biz.habit.target.AddSomeTargetResult
import com.beltezo.babybook.biz.habit.target.AddTargetResult
import com.beltezo.babybook.biz.habit.target.CommonTargetResult
import com.beltezo.babybook.biz.habit.target.TargetListResult
import com.beltezo.babybook.biz.habit.target.TargetRecordsResult
import com.beltezo.common.url.URLConfig
import com.beltezo.vendor.http.Networker
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface ClockInTargetApi {
    @GET("/v1/clock-in/targets")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    fun queryTargetList(@Header("Trading-Entity") bookId: Long): Observable<TargetListResult>

    /**
     * The request body is built by the caller and sent as is; the response is parsed as
     * AddTargetResult.
     */
    @POST("/v1/clock-in/targets")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    fun addTarget(
        @Header("Trading-Entity") bookId: Long,
        @Body body: RequestBody
    ): Observable<AddTargetResult>

    /**
     * Batch variant on the targetsBatch path, parsed as AddSomeTargetResult instead.
     */
    @POST("/v1/clock-in/targetsBatch")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    fun addTargets(
        @Header("Trading-Entity") bookId: Long,
        @Body body: RequestBody
    ): Observable<AddSomeTargetResult>

    /**
     * Any number of ids travel in the single ids query value; the caller chooses how they are
     * joined.
     */
    @DELETE("/v1/clock-in/targets")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    fun deleteTarget(
        @Header("Trading-Entity") bookId: Long,
        @Query("ids") ids: String
    ): Observable<CommonTargetResult>

    @GET("/v1/clock-in/targets/customize")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    fun queryCustomTargetList(@Header("Trading-Entity") bookId: Long): Observable<TargetListResult>

    /**
     * Removes customised targets with PUT on the customize path, not DELETE, and shares the
     * CommonTargetResult response.
     */
    @PUT("/v1/clock-in/targets/customize")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    fun deleteCustomTarget(
        @Header("Trading-Entity") bookId: Long,
        @Query("ids") ids: String
    ): Observable<CommonTargetResult>

    /**
     * targetId fills the path segment, and page_num and page_size are passed to the server
     * unchanged.
     */
    @GET("/v1/clock-in/targets/{targetId}/records")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    fun queryTargetRecords(
        @Header("Trading-Entity") bookId: Long,
        @Path("targetId") targetId: Long,
        @Query("page_num") page: Int,
        @Query("page_size") pageSize: Int
    ): Observable<TargetRecordsResult>

    @POST("/v1/clock-in/targets/{targetId}/records")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    fun clockIn(
        @Header("Trading-Entity") bookId: Long,
        @Path("targetId") targetId: Long
    ): Observable<CommonTargetResult>

    companion object FACTORY {
        fun create(): ClockInTargetApi {
            return Networker.createService(URLConfig.sLifeUrl, ClockInTargetApi::class.java)
        }
    }
}
