package com.beltezo.api

import com.google.gson.annotations.SerializedName

/**
 * 账单统计信息
 */
data class ReportBySeason(
    @SerializedName(value = "data")
    val yearInfoList: List<SeasonOfYearReportInfo> = emptyList()
) : BaseTotalReportInfo()
