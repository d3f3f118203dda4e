/*
 * Totals counterpart of BaseReportInfo, read from totalBalance, totalIncome and totalExpenditure,
 * each defaulting to 0.0.
 */
package com.beltezo.api

import com.google.gson.annotations.SerializedName

open class BaseTotalReportInfo(
        @SerializedName("totalBalance")
        val totalBalance: Double = 0.0,
        @SerializedName("totalIncome")
        val totalIncome: Double = 0.0,
        @SerializedName("totalExpenditure")
        val totalExpend: Double = 0.0
)
