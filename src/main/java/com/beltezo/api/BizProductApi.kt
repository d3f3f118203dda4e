/*
 * Declares a multipart upload of one product picture, scoped to a book by the Trading-Entity
 * header and answered with the stored Pic. create binds the interface to sBizBookUrl through
 * Networker.
 */
package com.beltezo.api

import com.beltezo.common.url.URLConfig
import com.beltezo.data.bean.Pic
import com.beltezo.vendor.http.Networker
import okhttp3.MultipartBody
import retrofit2.http.Headers
import retrofit2.http.Multipart
import io.reactivex.Observable
import retrofit2.http.Part
import retrofit2.http.Header
import retrofit2.http.POST

interface BizProductApi {

  @Multipart
  @POST("v1/store/products/pics")
  @Headers(value = ["U1NKX0hFQURFUg_AUTHORIZATION:1"])
  fun uploadProductImage(
    @Header("Trading-Entity") bookId: Long,
    @Part imageFile: MultipartBody.Part
  ): Observable<Pic>

  companion object {
    fun create(): BizProductApi = Networker.createService(URLConfig.sBizBookUrl, BizProductApi::class.java)
  }

}
