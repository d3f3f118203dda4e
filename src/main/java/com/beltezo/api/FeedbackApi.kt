package com.beltezo.api

import com.beltezo.vendor.http.Networker
import okhttp3.ResponseBody
import unnamed.ApiCall
import unnamed.QueryParam
import unnamed.qs3

interface FeedbackApi {

  @qs3("app-sms/feedbackReply")
  fun fetchReply(@QueryParam("id") msgId: Int): ApiCall<ResponseBody>

  companion object {

    fun create(): FeedbackApi {
      // Unlike the other APIs here, this base URL is a fixed string rather than a URLConfig value.
      return Networker.createService("https://service.example/", FeedbackApi::class.java)
    }
  }
}
