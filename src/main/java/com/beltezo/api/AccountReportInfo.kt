/*
 * One account's report: its name and transactions, plus the inherited balance, income and
 * expenditure.
 */
package com.beltezo.api

import com.google.gson.annotations.SerializedName

data class AccountReportInfo(
        @SerializedName("name")
        val name: String = "",
        @SerializedName("trans")
        val transList: List<TransReportInfo>
) : BaseReportInfo()
