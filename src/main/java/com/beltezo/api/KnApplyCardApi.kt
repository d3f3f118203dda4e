package com.beltezo.api

import com.beltezo.common.url.URLConfig
import com.beltezo.vendor.http.Networker
import okhttp3.ResponseBody
import io.reactivex.Observable as au
import retrofit2.http.GET as qs3
interface KnApplyCardApi {

    @qs3("docard-cgi/banka/grab")
    fun getApplyCardJs(): au<ResponseBody?>

    companion object{
        // The service is built for URLConfig.sCardNiuApplyCardUrl, so getApplyCardJs's path
        // belongs to that host.
        fun create(): KnApplyCardApi {
            return Networker.createService(URLConfig.sCardNiuApplyCardUrl, KnApplyCardApi::class.java)
        }
    }
}
