/*
 * Gson model pairing a group name with its per-account reports, read from "name" and "data".
 */
package com.beltezo.api

import com.google.gson.annotations.SerializedName

data class AccountGroupReportInfo(
        @SerializedName("name")
        val accountGroupName: String = "",
        @SerializedName("data")
        val accountReportList: List<AccountReportInfo> = emptyList()
)
