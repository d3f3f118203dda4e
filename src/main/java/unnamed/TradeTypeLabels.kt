/*
 * Maps a trade type string to three optional labels: an account caption, a counterparty hint in
 * parentheses, and a tag template with one %s slot.
 */
package unnamed

import com.beltezo.cloud.data.TradeType

object TradeTypeLabels {

    fun getLabels(tradeTypeStr: String): Triple<String?, String?, String?> {
        // Branches compare the string for equality with each TradeType value in order; unknown
        // strings, empty included, get all three labels null.
        return when {
            tradeTypeStr == TradeType.BORROW.value -> Triple(
                "存入账户",
                "(向谁借钱)",
                "#借入：%s#"
            )
            tradeTypeStr == TradeType.DEBT_COLLECTION.value -> Triple(
                "存入账户",
                "(向谁收钱)",
                "#收债：%s#"
            )
            tradeTypeStr == TradeType.REIMBURSEMENT.value -> Triple(
                "支出账户",
                "(应向谁报销)",
                "#报销：%s#"
            )
            tradeTypeStr == TradeType.LOAN.value -> Triple(
                "借出账户",
                "(借钱给谁)",
                "#借出：%s#"
            )
            tradeTypeStr == TradeType.DEBT_REPAYMENT.value -> Triple(
                "还债账户",
                "(还债给谁)",
                "#还债：%s#"
            )
            // Payment reuses the loan caption and hint and differs only in its template.
            tradeTypeStr == TradeType.PAYMENT.value -> Triple(
                "借出账户",
                "(借钱给谁)",
                "#代付：%s#"
            )
            // Bad-loan and debt-relief types have no account caption, only the hint and template.
            tradeTypeStr == TradeType.BAD_LOAN.value -> Triple(
                null,
                "(谁的坏账)",
                "#坏账：%s#"
            )
            tradeTypeStr == TradeType.DEBT_RELIEF.value -> Triple(
                null,
                "(被谁免债)",
                "#免债：%s#"
            )
            else -> Triple(
                null,
                null,
                null
            )
        }
    }
}
