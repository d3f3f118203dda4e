/*
 * Holds display-ready text for a bill amount card: totals, arrears flag, remaining days and linked
 * texts.
 */
package unnamed

data class BananaBillAmountCardUiState(
    val totalAmount: String,
    val rechargeAmount: String,
    val presentAmount: String,
    val isArrears: Boolean,
    val remindAvailableDays: Int,
    val latestPaymentRecord: TextWithUrl,
    val mineSubscription: TextWithUrl,
    val operationTips: TextWithUrl?
)
