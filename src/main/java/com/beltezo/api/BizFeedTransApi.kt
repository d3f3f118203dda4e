/*
 * Declares a Retrofit service for feed records, bound to URLConfig.sSsjApiLifeUrl through
 * Networker. Adding, updating and deleting a record each send a caller-built RequestBody to the
 * same path, using POST, PUT and DELETE. Listing fetches one page of records for a form value
 * placed in the path. Every call carries the caller's token as Authorization, the book id as
 * Trading-Entity and a fixed header entry, and the write calls return an untyped Observable<Any>.
 */
package com.beltezo.api

import retrofit2.http.Query
import com.beltezo.common.url.URLConfig
import com.beltezo.vendor.http.Networker

import okhttp3.RequestBody

import io.reactivex.Observable
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Body

interface BizFeedTransApi {
  companion object {
    const val TAG = "BizFeedTransApi"
    const val TYPE_ALL = 10
    const val TYPE_BREAST_FEED = 11
    const val TYPE_AID_FEED = 12
    const val TYPE_EXCREMENT = 13
    const val TYPE_SLEEP = 14

    fun create(): BizFeedTransApi {
      return Networker.createService(URLConfig.sSsjApiLifeUrl, BizFeedTransApi::class.java)
    }


  }

  @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
  @PUT("/v1/feed-record/record")
  fun updateFeedTrans(@Header("Authorization") token: String,
                      @Header("Trading-Entity") bookId: Long,
                      @Body body: RequestBody): Observable<Any>


  @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
  @POST("/v1/feed-record/record")
  fun addFeedTrans(@Header("Authorization") token: String,
                   @Header("Trading-Entity") bookId: Long,
                   @Body body: RequestBody): Observable<Any>


  /**
   * page_num and page_size are sent as query strings exactly as the caller gives them, with no
   * defaults.
   */
  @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
  @GET("/v1/feed-record/records/{form}")
  fun getFeedTransListByForm(@Path("form") form: Int,
                             @Header("Authorization") token: String,
                             @Header("Trading-Entity") bookId: Long,
                             @Query("page_num") pageNum: String,
                             @Query("page_size") pageSize: String): Observable<FeedTransBeanList>


  @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
  @HTTP(path = "/v1/feed-record/record", method = "DELETE", hasBody = true)
  fun deleteFeedTrans(@Header("Authorization") token: String,
                      @Header("Trading-Entity") bookId: Long,
                      @Body body: RequestBody): Observable<Any>

}
