/*
 * Holds income and payout totals; the net amount and all three signed texts are computed once, at
 * construction.
 */
package unnamed

data class CorporationAmount constructor(val totalIncomeAmount: Double, val totalPayoutAmount: Double)  {
    /**
     * For example, 100.0 income and 30.0 payout give 70.0.
     */
    val netAmount: Double = totalIncomeAmount - totalPayoutAmount

    val totalIncomeText: String = MoneyFormatUtil.formatMoneySigned(totalIncomeAmount)
    val totalPayoutText: String = MoneyFormatUtil.formatMoneySigned(totalPayoutAmount)
    val netAmountText: String = MoneyFormatUtil.formatMoneySigned(netAmount)
}
