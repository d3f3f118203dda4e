package unnamed

import com.google.gson.annotations.SerializedName

/**
 * One staff member's sales over a range (BizReportApi.getStaffSummary): the traded amount and the
 * number of trades, under the field names the other report rows use.
 */
data class StaffSummary(
    @SerializedName("trade_amount") val amount: Double,
    @SerializedName("trade_count") val count: Int,
)
