package com.beltezo.api

import com.google.gson.annotations.SerializedName

/**
 * 账本报表信息
 */
data class OccasionReportInfo(
    @SerializedName(value = "occasionName")
    val occasionName: String,

    @SerializedName(value = "data")
    val bookReportList: List<BookReportInfo> = emptyList()
)
