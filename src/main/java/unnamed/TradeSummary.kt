/*
 * Gson model of trade totals: a date, an amount, and trade and refund counts. Every field starts
 * at zero. The two counts are private and have no accessor here.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class TradeSummary {

    /**
     * 交易日期
     */
    @SerializedName("trade_date")
    var tradeDate: Long = 0

    /**
     * 交易金额
     */
    @SerializedName("trade_amount")
    var tradeAmount: Double = 0.0

    /**
     * 交易笔数
     */
    @SerializedName("trade_count")
    private var tradeCount: Int = 0

    /**
     * 退款笔数
     */
    @SerializedName("refundment_count")
    private var refundmentCount: Int = 0

}
