package com.beltezo.api

import com.beltezo.common.url.URLConfig
import com.beltezo.vendor.http.Networker
import okhttp3.ResponseBody
import unnamed.ApiCall
import unnamed.GET
import unnamed.QueryParam

interface MoneyApi {
    @GET("api/event_log.do")
    fun checkMultiPlatform(@QueryParam("username") username: String, @QueryParam("bookid") bookId: Long): ApiCall<ResponseBody>

    companion object {
        // The relative path "api/event_log.do" is resolved against URLConfig.sMoneyServerUrl.
        fun create(): MoneyApi {
            return Networker.createService(URLConfig.sMoneyServerUrl, MoneyApi::class.java)
        }
    }
}
