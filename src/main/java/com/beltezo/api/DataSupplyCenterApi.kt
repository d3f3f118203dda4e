/*
 * Requests the grouped P2P platform list as a raw ResponseBody inside ApiCall, which leaves
 * parsing to the caller, and the factory binds the data supply base URL.
 */
package com.beltezo.api

import com.beltezo.common.url.URLConfig
import com.beltezo.vendor.http.Networker
import okhttp3.ResponseBody
import com.beltezo.http.ApiCall
import retrofit2.http.GET
interface DataSupplyCenterApi {

  @GET("v1/p2p/list/group")
  fun getP2pPlatformList(): ApiCall<ResponseBody>

  companion object {

    fun create(): DataSupplyCenterApi {
      return Networker.createService(URLConfig.sDataSupplyCenterUrl, DataSupplyCenterApi::class.java)
    }
  }
}
