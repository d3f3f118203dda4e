/*
 * Retrofit interface on the Adam server URL, built by create() through Networker; the newbie
 * finance call sends data as a query parameter and returns the raw body.
 */
package com.beltezo.api

import com.beltezo.common.url.URLConfig
import com.beltezo.vendor.http.Networker
import okhttp3.ResponseBody
import com.beltezo.http.ApiCall
import retrofit2.http.GET
import retrofit2.http.Query
interface AdamApi {
    companion object {
        fun create(): AdamApi =
                Networker.createService(URLConfig.sAdamServerUrl, AdamApi::class.java)
    }

    @GET("fd-recommend/api/newbie.do")
    fun getFinanceDailyNewUser(@Query("data") data: String): ApiCall<ResponseBody>


}
