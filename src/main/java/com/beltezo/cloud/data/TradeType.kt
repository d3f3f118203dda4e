/*
 * Maps each trade type to a display title and a stored value string, and turns those strings back
 * into constants. findByTitle and findByValue skip DEFAULT, so a string shared by DEFAULT and
 * PAYOUT resolves to PAYOUT, and DEFAULT comes back only as the fallback. The predicate helpers
 * take raw value strings, not enum constants, and compare them with each constant's value. So
 * callers must pass the value form, such as "Loan", and the comparison is case-sensitive.
 */
package com.beltezo.cloud.data

enum class TradeType(
    val title: String,
    val value: String,
) {
    /**
     * DEFAULT has the same title and value as PAYOUT, which is why both finders exclude it from
     * matching.
     */
    DEFAULT("支出", "Expense"),
    TEMPLATE("模板", "Template"),
    PAYOUT("支出", "Expense"),
    INCOME("收入", "Income"),
    TRANSFER("转账", "Transfer"),
    BALANCE("余额", "Balance"),
    LOAN("借出", "Loan"),
    BORROW("借入", "Borrow"),
    DEBT_COLLECTION("收债", "Collection"),
    DEBT_REPAYMENT("还债", "Repayment"),
    PAYMENT("代付", "Payment"),
    REIMBURSEMENT("报销", "Reimbursement"),
    BAD_LOAN("坏账", "Bad_Loan"),
    DEBT_RELIEF("免债", "Debt_Relief"),
    REFUND("退款", "Refund"),
    BALANCE_CHANGED("余额变更", "Balance_Changed"),
    LIABILITY_CHANGED("负债变更", "Liability_Changed"),
    CREDITOR_CHANGED("债权变更", "Creditor_Changed"),
    LIABILITY("负债", "Liability"),
    ASSET("资产", "Asset");

    companion object {
        /**
         * 根据名称获取类对象，找不到时返回DEFAULT
         */
        fun findByTitle(title: String): TradeType {
            // values() builds a new array on each call. For example, PAYOUT's title returns
            // PAYOUT, while an unknown or empty title returns DEFAULT.
            return values().firstOrNull { it.title == title && it != DEFAULT } ?: DEFAULT
        }

        /**
         * A new list is built on each call. DEFAULT, TEMPLATE, BALANCE, LIABILITY and ASSET are
         * left out.
         */
        fun getFilterableTypes(): List<TradeType> = listOf(
            PAYOUT, INCOME, TRANSFER, BALANCE_CHANGED,
            BORROW, LOAN, DEBT_COLLECTION, DEBT_REPAYMENT, PAYMENT, REIMBURSEMENT, REFUND, CREDITOR_CHANGED, LIABILITY_CHANGED, BAD_LOAN, DEBT_RELIEF
        )

        fun findByValue(value: String): TradeType {
            return values().firstOrNull { it.value == value && it != DEFAULT } ?: DEFAULT
        }

        /**
         * 根据交易类型的value获取title
         * */
        fun getTitleByValue(value: String): String {
            // DEFAULT is not excluded here, but it shares PAYOUT's title, so the result is the
            // same. An unknown value gives an empty string.
            return values().firstOrNull { it.value == value }?.title ?: ""
        }

        /**
         * 是否属于借入或借出关联的类型
         */
        fun isLoanRelated(tradeTypeStr: String): Boolean {
            return tradeTypeStr == BORROW.value || tradeTypeStr == LOAN.value || tradeTypeStr == DEBT_COLLECTION.value ||
                tradeTypeStr == DEBT_REPAYMENT.value || tradeTypeStr == PAYMENT.value || tradeTypeStr == REIMBURSEMENT.value
        }

        fun isBalanceAdjusting(tradeTypeStr: String): Boolean {
            return tradeTypeStr == INCOME.value || tradeTypeStr == PAYOUT.value || tradeTypeStr == REFUND.value ||
                tradeTypeStr == BAD_LOAN.value || tradeTypeStr == DEBT_RELIEF.value
        }

        fun isLoanOutflow(loanTradeType: String): Boolean {
            return loanTradeType == LOAN.value || loanTradeType == DEBT_COLLECTION.value || loanTradeType == PAYMENT.value || loanTradeType == REIMBURSEMENT.value || loanTradeType == BAD_LOAN.value
        }

        fun isBadLoanOrDebtRelief(type: String): Boolean {
            return type == BAD_LOAN.value || type == DEBT_RELIEF.value
        }


        fun isRepaymentLike(type: String): Boolean {
            return type == LOAN.value || type == DEBT_REPAYMENT.value || type == PAYMENT.value || type == REIMBURSEMENT.value
        }

        fun isLoanSettlement(type: String): Boolean {
            // isLoanPrincipal adds four types, so eight value strings return true in all.
            return isLoanPrincipal(type) || type == PAYMENT.value || type == REIMBURSEMENT.value || type == BAD_LOAN.value || type == DEBT_RELIEF.value
        }

        fun isLoanPrincipal(type: String): Boolean {
            return type == LOAN.value || type == BORROW.value || type == DEBT_REPAYMENT.value || type == DEBT_COLLECTION.value
        }
        /**
         * Only three values match: Borrow, Repayment and Debt_Relief.
         */
        fun isBorrowRelated(type: String): Boolean = type == BORROW.value || type == DEBT_REPAYMENT.value || type == DEBT_RELIEF.value

        fun isCollectionOrPayment(type: String): Boolean =
            type == LOAN.value || type == DEBT_COLLECTION.value || type == PAYMENT.value || type == REIMBURSEMENT.value || type == BAD_LOAN.value

        /**
         * 资金流向借贷账户（借出、还债、代付）：成员账户转出，借贷账户转入
         */
        fun isToLenderAccount(type: String): Boolean =
            type == LOAN.value || type == DEBT_REPAYMENT.value || type == PAYMENT.value

        /**
         * Template, Balance and the changed, liability and asset types all return false.
         */
        fun isSimpleCashflow(tradeTypeStr: String): Boolean = tradeTypeStr == PAYOUT.value || tradeTypeStr == INCOME.value || tradeTypeStr == TRANSFER.value || tradeTypeStr == REFUND.value

    }
}
