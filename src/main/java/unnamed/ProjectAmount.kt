/*
 * Holds income and payout totals, derives profit as income minus payout, and formats all three as
 * signed money text once, when constructed.
 */
package unnamed

data class ProjectAmount(
    val totalIncomeAmount: Double, // 收款
    val totalPayoutAmount: Double // 付款
) {
    val profit = totalIncomeAmount - totalPayoutAmount
    val totalIncomeText = MoneyFormatUtil.formatMoneySigned(totalIncomeAmount)
    val totalPayoutText = MoneyFormatUtil.formatMoneySigned(totalPayoutAmount)
    val profitText = MoneyFormatUtil.formatMoneySigned(profit)
}
