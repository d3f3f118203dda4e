/*
 * Holds a refund reply parsed from JSON; status is compared against the companion constants.
 */
package com.beltezo.api

import com.google.gson.annotations.SerializedName

/**
 * 返回结果
 */
class RefundResult {

    /**
     * Stays at STATUS_FAIL when the reply omits the key.
     */
    @SerializedName(value = "status")
    var status: Int = 0

    @SerializedName(value = "trade_amount")
    var tradeAmount: Double = 0.0

    @SerializedName(value = "refund_number")
    var orderNumber = ""

    companion object {
        const val STATUS_FAIL = 0
        const val STATUS_SUCCESS = 1
    }
}
