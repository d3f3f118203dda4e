package com.beltezo.biz.setting.help.viewmodel

import com.google.gson.annotations.SerializedName
import com.beltezo.common.url.URLConfig
import com.beltezo.vendor.http.Networker
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.Headers

/**
 * Feedback calls against the help server (URLConfig.helpUrl): submitting one and listing the
 * user's own.
 */
interface FeedbackApi {

    /**
     * The form fields and any picked images and log file, as multipart parts.
     */
    @Multipart
    @POST("v1/feedback/submit")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1")
    suspend fun submitFeedback(@Part parts: @JvmSuppressWildcards List<MultipartBody.Part>): ResponseBody

    /**
     * type 1 lists all of the user's feedback, 2 only the replied.
     */
    @GET("v1/feedback/list")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1")
    suspend fun getFeedbackList(@Query("type") type: Int): FeedbackRecordList

    companion object {
        fun create(): FeedbackApi = Networker.createService(URLConfig.helpUrl, FeedbackApi::class.java)
    }
}

data class FeedbackRecordList(
    @SerializedName("data")
    val data: List<FeedbackRecord>? = null
)

data class FeedbackRecord(
    @SerializedName("feedback_id")
    val id: Long = 0,
    @SerializedName("type")
    val type: Int = 0,
    @SerializedName("content")
    val content: String? = null,
    @SerializedName("reply")
    val reply: String? = null,
    @SerializedName("create_time")
    val createTime: Long = 0
)
