package com.beltezo.api

import com.google.gson.annotations.SerializedName

/**
 * 基于账簿的数据统计
 */
data class ReportByBook(
    @SerializedName(value = "data")
    val occasionReportList: List<OccasionReportInfo> = emptyList()
): BaseTotalReportInfo()
