package com.ixterio.kmp.expense.source.local.entity

/**
 * 流水类型，按库里存的代码（code）写入 SQL。
 */
enum class DBTradeType(val code: String) {
    EXPENSE("Expense"),
    INCOME("Income"),
    TRANSFER("Transfer"),
    BALANCE("Balance"),
    LOAN("Loan"),
    BORROW("Borrow"),
    DEBT_COLLECTION("Collection"),
    DEBT_REPAYMENT("Repayment"),
    PAYMENT("Payment"),
    REIMBURSEMENT("Reimbursement"),
    BAD_LOAN("Bad_Loan"),
    DEBT_RELIEF("Debt_Relief"),
    REFUND("Refund"),
    BALANCE_CHANGED("Balance_Changed"),
    LIABILITY_CHANGED("Liability_Changed"),
    CREDITOR_CHANGED("Creditor_Changed");

    override fun toString(): String = code

    companion object {
        fun incomeTypes(): List<DBTradeType> = listOf(INCOME)

        fun expenseTypes(): List<DBTradeType> = listOf(EXPENSE)

        /** 两端账户各有汇率：转账。 */
        fun bothRates(): List<DBTradeType> = listOf(TRANSFER)

        /** 只有转出账户的汇率。 */
        fun rateOnly(): List<DBTradeType> = listOf(EXPENSE, REFUND, LOAN, DEBT_REPAYMENT, PAYMENT)

        /** 只有转入账户的汇率。 */
        fun rateSecondOnly(): List<DBTradeType> = listOf(INCOME, BORROW, DEBT_COLLECTION, REIMBURSEMENT)
    }
}
