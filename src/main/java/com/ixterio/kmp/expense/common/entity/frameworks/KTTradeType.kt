package com.ixterio.kmp.expense.common.entity.frameworks

import kotlinx.serialization.Serializable

/** Trade types of a transaction; value is the code the server and the local store use. */
@Serializable
enum class KTTradeType(val value: String) {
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

    companion object {
        /** The type with this code, or null for an unknown one. */
        fun fromValue(value: String): KTTradeType? = entries.firstOrNull { it.value == value }
    }
}
