/*
 * Gson model of a yearly report: the year and, under "data", its per-month reports, extending
 * BaseReportInfo.
 */
package com.beltezo.api

import com.google.gson.annotations.SerializedName

data class MonthOfYearReportInfo(@SerializedName("year")
                                 val year:Int = 0,
                                 @SerializedName("data")
                                 val monthInfoList: List<MonthReportInfo> = listOf()):BaseReportInfo()
