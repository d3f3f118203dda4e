/*
 * Fetches a report through Retrofit as an RxJava Observable, and the companion factory binds the
 * interface to the report base URL from URLConfig.
 */
package com.beltezo.api

import retrofit2.http.Query
import com.beltezo.common.url.URLConfig
import com.beltezo.vendor.http.Networker
import retrofit2.http.Headers
import io.reactivex.Observable
import retrofit2.http.GET
interface CrossBookReportApi {

  @GET("v1/report")
  @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
  fun getReport(@Query("params") filter: String): Observable<CrossBookReportRespData>

  companion object {

    fun create(): CrossBookReportApi {
      return Networker.createService(URLConfig.sBookReportUrl, CrossBookReportApi::class.java)
    }
  }
}
