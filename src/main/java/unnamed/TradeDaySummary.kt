/*
 * Gson-mapped daily trade total: trade_date is read as a Long and trade_amount as a Double.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class TradeDaySummary(
    @SerializedName("trade_date") val tradeDate: Long,
    @SerializedName("trade_amount") val tradeAmount: Double,
) {
    override fun toString(): String {
        return "StaffDaySummary(date=$tradeDate, amount=$tradeAmount)"
    }
}
