/*
 * Income and payout totals with their surplus and signed money texts, all computed once at
 * construction.
 */
package unnamed

data class MemberAmount(
    val totalIncomeAmount: Double,
    val totalPayoutAmount: Double
) {
    val surplusAmount = totalIncomeAmount - totalPayoutAmount
    val incomeText = MoneyFormatUtil.formatMoneySigned(totalIncomeAmount)
    val payoutText = MoneyFormatUtil.formatMoneySigned(totalPayoutAmount)
    val surplusText = MoneyFormatUtil.formatMoneySigned(surplusAmount)
}
