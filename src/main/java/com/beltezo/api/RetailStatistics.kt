/*
 * Holds three mutable Double figures that Gson maps from snake_case JSON keys to camelCase
 * properties; none has a default, so each must be passed in.
 */
package com.beltezo.api

import com.google.gson.annotations.SerializedName

data class RetailStatistics(
        /**
         * 本月毛利润
         */
        @SerializedName("month_profit")
        var monthProfit: Double,

        /**
         * 今日进货
         */
        @SerializedName("today_purchase_amount")
        var todayPurchaseAmount: Double,

        /**
         * 今日销售
         */
        @SerializedName("today_sale_amount")
        var todaySaleAmount: Double
)
