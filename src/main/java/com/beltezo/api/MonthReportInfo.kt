/*
 * Gson model of a monthly report: the month number, defaulting to 1, and its entries under
 * "trans".
 */
package com.beltezo.api

import com.google.gson.annotations.SerializedName

data class MonthReportInfo(@SerializedName("month")
                           val month: Int = 1,
                           @SerializedName("trans")
                           val transList: List<TransReportInfo> = listOf()):BaseReportInfo()
