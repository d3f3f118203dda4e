/*
 * Immutable header-card state; amounts arrive as preformatted strings defaulting to "0", and
 * remainingDays defaults to 0.
 */
package unnamed

data class HeadCardUiState(
    val bookName: String = "",
    val totalAmount: String = "0",
    val rechargeAmount: String = "0",
    val presentAmount: String = "0",
    val dailySubscriptionCost: String = "0",
    val remainingDays: Int = 0,
    val isArrears: Boolean = false,
    val bananaBadge: String = "",
    val btnBadge: String = ""
)
