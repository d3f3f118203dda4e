/*
 * Maps each add-transaction page kind to its displayed title and the trade-type value it records,
 * and turns a trade-type string back into a page kind. findByTradeType first groups related trade
 * types onto a shared page, then matches by stored value. getPageTitleByTradeType only does the
 * direct value match.
 */
package com.beltezo.cloud.ui.bookkeeping.entity

import com.beltezo.cloud.data.TradeType

enum class TransPageType(val pageTitle: String, val tradeType: String = "") {
    ADD_TEMPLATE_TRANS("模板", TradeType.TEMPLATE.value),
    ADD_PAYOUT_TRANS("支出", TradeType.PAYOUT.value),
    ADD_INCOME_TRANS("收入", TradeType.INCOME.value),
    ADD_TRANSFER_TRANS("转账", TradeType.TRANSFER.value),
    ADD_BALANCE_TRANS("余额", TradeType.BALANCE.value),
    ADD_LOAN_TRANS("借贷", TradeType.BORROW.value),
    ADD_LENDING_TRANS("代付", TradeType.PAYMENT.value),
    ADD_REIMBURSEMENT_TRANS("报销", TradeType.REIMBURSEMENT.value),
    ADD_REFUND_TRANS("退款", TradeType.REFUND.value),
    ADD_BAD_LOAN("坏账", TradeType.BAD_LOAN.value),
    ADD_DEBT_RELIEF("免债", TradeType.DEBT_RELIEF.value);

    companion object {
        /**
         * Grouped types resolve before the value lookup, so for example a LOAN value opens
         * ADD_LOAN_TRANS even though that entry stores BORROW.
         */
        fun findByTradeType(tradeType: String): TransPageType {
            return if (tradeType == TradeType.BALANCE_CHANGED.value || tradeType == TradeType.LIABILITY_CHANGED.value || tradeType == TradeType.CREDITOR_CHANGED.value) {
                ADD_BALANCE_TRANS
            } else if (tradeType == TradeType.DEBT_COLLECTION.value || tradeType == TradeType.DEBT_REPAYMENT.value
                || tradeType == TradeType.BORROW.value || tradeType == TradeType.LOAN.value
            ) {
                ADD_LOAN_TRANS
            } else if (tradeType == TradeType.BAD_LOAN.value) {
                ADD_BAD_LOAN
            } else if (tradeType == TradeType.DEBT_RELIEF.value) {
                ADD_DEBT_RELIEF
            } else {
                // Any string that no entry stores, including an empty one, falls back to
                // ADD_PAYOUT_TRANS.
                values().firstOrNull { it.tradeType == tradeType } ?: ADD_PAYOUT_TRANS
            }
        }

        fun getPageTitleByTradeType(tradeType: String): String {
            // Unlike findByTradeType, this does no grouping and has no page fallback, so a value
            // stored by no entry gives an empty title.
            return values().firstOrNull { it.tradeType == tradeType }?.pageTitle ?: ""
        }
    }
}
