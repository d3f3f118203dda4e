package com.beltezo.api

import com.beltezo.common.url.URLConfig
import com.beltezo.vendor.http.Networker
import okhttp3.ResponseBody
import com.beltezo.http.ApiCall
import retrofit2.http.GET as ApiGet
import retrofit2.http.Query as ApiQuery
interface AdamApi {
    companion object {
        /**
         * Paths below are relative and resolve against the Adam server URL given here.
         */
        fun create(): AdamApi =
                Networker.createService(URLConfig.sAdamServerUrl, AdamApi::class.java)
    }

    @ApiGet("fd-recommend/api/newbie.do")
    fun getFinanceDailyNewUser(@ApiQuery("data") data: String): ApiCall<ResponseBody>


}
