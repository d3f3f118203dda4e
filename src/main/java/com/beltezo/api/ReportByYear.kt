/*
 * Gson reads the JSON "data" array into month entries, else empty.
 */
package com.beltezo.api

import com.google.gson.annotations.SerializedName

data class ReportByYear(
    @SerializedName("data")
    val yearInfoList: List<MonthOfYearReportInfo> = emptyList()
) : BaseTotalReportInfo()
