/*
 * Gson model of one staff member's icon, nickname, id and trade amount, mapped from snake_case
 * JSON keys.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class StaffReport constructor(
    @SerializedName("icon")
    val icon: String,
    @SerializedName("trade_amount")
    val tradeAmount: Double,
    @SerializedName("nick_name")
    val nickname: String,
    @SerializedName("staff_id")
    val staffId: Long,
)
