/*
 * Retrofit interface for the money server; create builds it through Networker using
 * URLConfig.sMoneyServerUrl. checkMultiPlatform sends a GET with the username and book id as query
 * parameters and returns the raw body.
 */
package com.beltezo.api

import retrofit2.http.Query
import com.beltezo.common.url.URLConfig
import com.beltezo.vendor.http.Networker
import okhttp3.ResponseBody
import com.beltezo.http.ApiCall
import retrofit2.http.GET

interface MoneyApi {
    @GET("api/event_log.do")
    fun checkMultiPlatform(@Query("username") username: String, @Query("bookid") bookId: Long): ApiCall<ResponseBody>

    companion object {
        fun create(): MoneyApi {
            return Networker.createService(URLConfig.sMoneyServerUrl, MoneyApi::class.java)
        }
    }
}
