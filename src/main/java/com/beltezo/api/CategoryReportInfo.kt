/*
 * Gson model for one category's report: its name, balance, numeric type and the transaction
 * entries listed under it.
 */
package com.beltezo.api

import com.google.gson.annotations.SerializedName

data class CategoryReportInfo(
    @SerializedName("name") val name: String = "",
    @SerializedName("balance") val balance: Double = 0.0,
    @SerializedName("type") val type: Int = 0,
    @SerializedName("trans") val transList: List<TransReportInfo> = emptyList(),
)
