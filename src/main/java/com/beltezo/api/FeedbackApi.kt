/*
 * Fetches the reply to one feedback message, chosen by the id query parameter, as a raw body, and
 * the factory uses a fixed base URL instead of URLConfig.
 */
package com.beltezo.api

import retrofit2.http.Query
import com.beltezo.vendor.http.Networker
import okhttp3.ResponseBody
import com.beltezo.http.ApiCall
import retrofit2.http.GET
interface FeedbackApi {

  @GET("app-sms/feedbackReply")
  fun fetchReply(@Query("id") msgId: Int): ApiCall<ResponseBody>

  companion object {

    fun create(): FeedbackApi {
      return Networker.createService("https://service.example/", FeedbackApi::class.java)
    }
  }
}
