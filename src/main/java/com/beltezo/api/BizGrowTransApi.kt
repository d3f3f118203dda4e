/*
 * Retrofit interface for publishing, updating and deleting moment records. Each method sends a
 * prebuilt JSON RequestBody with a Minor-Version header and a fixed authorization header line, and
 * create binds the service to URLConfig.sSsjApiServerUrl.
 */
package com.beltezo.api

import com.beltezo.common.url.URLConfig
import com.beltezo.vendor.http.Networker
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Headers
import io.reactivex.Observable
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.HTTP

interface BizGrowTransApi {
  /**
   * The paths start with a slash, so Retrofit resolves them from the host root of the base URL
   * instead of appending them to its path.
   */
  @POST("/v1/moment_trans/publish")
  @Headers(
    "Minor-Version:1",
    "U1NKX0hFQURFUg_AUTHORIZATION:1"
  )
  fun publishRecord(@Body body: RequestBody): Observable<Moment>

  @PUT("/v1/moment_trans/moment")
  @Headers(
    "Minor-Version:1",
    "U1NKX0hFQURFUg_AUTHORIZATION:1"
  )
  fun updateRecord(@Body body: RequestBody): Observable<Moment>

  @Headers(
    "Minor-Version:1",
    "U1NKX0hFQURFUg_AUTHORIZATION:1"
  )
  /**
   * A DELETE that carries a JSON body is declared through HTTP with hasBody = true.
   */
  @HTTP(method = "DELETE", path = "/v1/moment_trans/delete", hasBody = true)
  fun deleteRecord(@Body body: RequestBody): Observable<Any?>

  companion object {
    fun create(): BizGrowTransApi = Networker.createService(URLConfig.sSsjApiServerUrl, BizGrowTransApi::class.java)
  }

}
