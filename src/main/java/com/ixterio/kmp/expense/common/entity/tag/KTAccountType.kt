package com.ixterio.kmp.expense.common.entity.tag

import kotlinx.serialization.Serializable

/** Kinds of account (as the local store's DBAccountType); value is the code the server uses. */
@Serializable
enum class KTAccountType(val value: String) {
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
    RECEIVABLE("Receivable"),
}
