/*
 * Declares a Retrofit service with one GET that returns the raw body as an RxJava Observable;
 * create builds it through Networker on URLConfig.sCardNiuApplyCardUrl.
 */
package com.beltezo.api

import com.beltezo.common.url.URLConfig
import com.beltezo.vendor.http.Networker
import okhttp3.ResponseBody
import io.reactivex.Observable
import retrofit2.http.GET
interface KnApplyCardApi {

    @GET("docard-cgi/banka/grab")
    fun getApplyCardJs(): Observable<ResponseBody?>

    companion object{
        fun create(): KnApplyCardApi {
            return Networker.createService(URLConfig.sCardNiuApplyCardUrl, KnApplyCardApi::class.java)
        }
    }
}
