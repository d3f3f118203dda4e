/*
 * Open base for report models: balance, income and expenditure, each defaulting to 0.0; expend
 * reads "expenditure".
 */
package com.beltezo.api

import com.google.gson.annotations.SerializedName

open class BaseReportInfo(
        @SerializedName("balance")
        val balance: Double = 0.0,
        @SerializedName("income")
        val income: Double = 0.0,
        @SerializedName("expenditure")
        val expend: Double = 0.0
)
