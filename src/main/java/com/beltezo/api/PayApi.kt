/*
 * Declares Retrofit endpoints for checking a payment's status and creating a prepaid order. Both
 * post a raw body and return the raw response as an Observable.
 */
package com.beltezo.api

import com.beltezo.common.url.URLConfig
import com.beltezo.vendor.http.Networker

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.Headers
import io.reactivex.Observable
import retrofit2.http.POST

interface PayApi {

    @POST("v1/pay/status/order")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    fun payOrderStatus(@Body payBody: RequestBody): Observable<ResponseBody>

    @POST("v1/pay/android/order")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    fun prepayOrder(@Body payBody: RequestBody): Observable<ResponseBody>


    companion object {
        fun create(): PayApi {
            // Appends a slash so the relative endpoint paths resolve under the configured base
            // URL.
            return Networker.createService(URLConfig.apiUrl + "/", PayApi::class.java)
        }
    }
}
