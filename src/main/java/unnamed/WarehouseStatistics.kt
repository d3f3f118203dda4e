/*
 * Gson-mapped warehouse totals for monthly in and out quantities and total stock price, each
 * defaulting to 0.0.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class WarehouseStatistics(
    @SerializedName("month_in_quantity")
    var purchaseQuantityInMonth: Double = 0.0,
    @SerializedName("month_out_quantity")
    var sellQuantityInMonth: Double = 0.0,
    @SerializedName("total_stock_price")
    var totalPrice: Double = 0.0
)
