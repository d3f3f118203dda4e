package com.beltezo.api

import com.google.gson.annotations.SerializedName

/**
 * The help server's hot question list, the fields HelpHelper reads from it.
 */
data class HotQuestionList(
    @SerializedName("data")
    val data: List<HotQuestion> = emptyList()
)

data class HotQuestion(
    @SerializedName("question_id")
    val id: Long = 0,
    @SerializedName("question_name")
    val name: String = "",
    @SerializedName("post_link")
    val link: String = ""
)
