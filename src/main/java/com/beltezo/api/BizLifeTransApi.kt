/*
 * Declares the Retrofit endpoints for listing, adding, updating and deleting height-or-weight
 * records under /v1/grow-record, each returning an RxJava Observable. Every endpoint takes the
 * authorization token and the book id as request headers and carries the same fixed @Headers
 * entry. Delete is declared with @HTTP and hasBody = true because Retrofit's @DELETE annotation
 * does not allow a @Body. The extension functions in BizLifeTransApiKt supply the headers and
 * build the JSON bodies.
 */
package com.beltezo.api

import com.beltezo.common.url.URLConfig
import com.beltezo.vendor.http.Networker
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.Headers
import io.reactivex.Observable
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * @description 身高体重记录 retrofit interface
 */
interface BizLifeTransApi {

    /**
     * get record list
     */
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    @GET("/v1/grow-record/records/{type}")
    fun getRecordList(@Path("type") type: Int,
                      @Header("Authorization") token: String,
                      @Header("Trading-Entity") bookId: Long,
                      @Query("page_num") pageNum: Int,
                      @Query("page_size") pageSize: Int): Observable<HeightOrWeightList>

    /**
     * add height or weight record
     */
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    @POST("/v1/grow-record/record")
    fun addHeightOrWeight(@Header("Authorization") token: String,
                          @Header("Trading-Entity") bookId: Long,
                          @Body body: RequestBody): Observable<Any>

    /**
     * update height or weight record
     */
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    @PUT("/v1/grow-record/record")
    fun updateHeightOrWeight(@Header("Authorization") token: String,
                             @Header("Trading-Entity") bookId: Long,
                             @Body body: RequestBody): Observable<Any>

    /**
     * delete height or weight record
     */
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    @HTTP(method = "DELETE", path = "/v1/grow-record/record", hasBody = true)
    fun deleteHeightOrWeight(@Header("Authorization") token: String,
                             @Header("Trading-Entity") bookId: Long,
                             @Body body: RequestBody): Observable<Any>

    /**
     * Lets callers get an implementation with BizLifeTransApi.create() without naming Networker or
     * the base URL.
     */
    companion object {
        /**
         * create API instance
         */
        fun create(): BizLifeTransApi {
            // All four paths start with a slash, so Retrofit resolves them from the host root of
            // URLConfig.sSsjApiLifeUrl and ignores any path segment in that base URL.
            return Networker.createService(URLConfig.sSsjApiLifeUrl, BizLifeTransApi::class.java)
        }
    }
}
