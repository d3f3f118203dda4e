package com.beltezo.api

import com.beltezo.common.url.URLConfig
import com.beltezo.vendor.http.Networker
import unnamed.Headers2
import unnamed.Observable2
import unnamed.QueryParam
import unnamed.qs3

interface CrossBookReportApi {

  @qs3("v1/report")
  @Headers2("U1NKX0hFQURFUg_AUTHORIZATION:1")
  fun getReport(@QueryParam("params") filter: String): Observable2<CrossBookReportRespData>

  companion object {

    fun create(): CrossBookReportApi {
      // The relative path "v1/report" resolves against URLConfig.sBookReportUrl.
      return Networker.createService(URLConfig.sBookReportUrl, CrossBookReportApi::class.java)
    }
  }
}
