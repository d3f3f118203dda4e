/*
 * Gson reads the JSON "data" array into weekly entries, else empty.
 */
package com.beltezo.api

import com.google.gson.annotations.SerializedName

data class ReportByWeek(
    @SerializedName("data")
    val weekInfoList: List<WeekReportInfo> = emptyList()
) : BaseTotalReportInfo()
