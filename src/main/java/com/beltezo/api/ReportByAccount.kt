package com.beltezo.api

import com.google.gson.annotations.SerializedName

/**
 * 基于账户的账单统计
 */
data class ReportByAccount(
    @SerializedName(value = "data")
    val accountGroupReportList: List<AccountGroupReportInfo> = emptyList()
): BaseTotalReportInfo()
