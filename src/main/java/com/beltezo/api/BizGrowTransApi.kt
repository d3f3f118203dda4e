package com.beltezo.api

import com.beltezo.common.url.URLConfig
import com.beltezo.vendor.http.Networker
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Headers as Headers2
import io.reactivex.Observable as Observable2
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.HTTP as Route2

/**
 * Built on sSsjApiServerUrl, unlike the goods and home APIs. Each call also sends Minor-Version.
 */
interface BizGrowTransApi {
  @POST("/v1/moment_trans/publish")
  @Headers2(
    "Minor-Version:1",
    "U1NKX0hFQURFUg_AUTHORIZATION:1"
  )
  fun publishRecord(@Body body: RequestBody): Observable2<Moment>

  @PUT("/v1/moment_trans/moment")
  @Headers2(
    "Minor-Version:1",
    "U1NKX0hFQURFUg_AUTHORIZATION:1"
  )
  fun updateRecord(@Body body: RequestBody): Observable2<Moment>

  @Headers2(
    "Minor-Version:1",
    "U1NKX0hFQURFUg_AUTHORIZATION:1"
  )
  /**
   * A DELETE that carries a JSON body is declared through Route2 with hasBody = true.
   */
  @Route2(method = "DELETE", path = "/v1/moment_trans/delete", hasBody = true)
  fun deleteRecord(@Body body: RequestBody): Observable2<Any?>

  companion object {
    fun create(): BizGrowTransApi = Networker.createService(URLConfig.sSsjApiServerUrl, BizGrowTransApi::class.java)
  }

}
