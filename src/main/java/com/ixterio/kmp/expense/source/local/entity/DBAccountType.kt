package com.ixterio.kmp.expense.source.local.entity

/**
 * 账户类型，按库里存的代码（code）写入 SQL。
 */
enum class DBAccountType(val code: String) {
    CASH("Cash"),
    DEBIT_CARD("Debit_Card"),
    DEPOSIT_CARD("DepositCard"),
    PASSBOOK("PassBook"),
    CREDIT_CARD("Credit_Card"),
    FUND("Fund"),
    STOCK("Stock"),
    FICTITIOUS("Fictitious"),
    ONLINE_PAYMENT("Online_Payment"),
    CASH_COUPON("Cash_Coupon"),
    STORED_CARD("Stored_Card"),
    INVESTMENT("Investment"),
    LIABILITY("Liability"),
    DEBT("Debt"),
    ASSET("Asset"),
    PAYABLE("Payable"),
    RECEIVABLE("Receivable");

    override fun toString(): String = code

    companion object {
        fun all(): List<DBAccountType> = entries.toList()

        fun codes(): List<String> = entries.map { it.code }

        /** 负债、应付一类，不计入资产。 */
        fun excludedTypes(): List<DBAccountType> = listOf(LIABILITY, CREDIT_CARD, PAYABLE)

        fun assetTypes(): List<DBAccountType> = entries.filter { it !in excludedTypes() }

        /** 债权债务往来账户（不是真实的资金账户）的代码。 */
        val accountTypes: List<String> = listOf(DEBT.code, PAYABLE.code, RECEIVABLE.code)
    }
}
