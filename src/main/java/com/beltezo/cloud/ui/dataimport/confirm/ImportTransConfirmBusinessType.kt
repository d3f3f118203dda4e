package com.beltezo.cloud.ui.dataimport.confirm

import com.beltezo.cloud.data.TradeType

enum class ImportTransConfirmBusinessType(val value: String) {
    INCOME("收入"),
    EXPENSES("支出"),
    TRANSFER("转账"),
    ;

    companion object {
        /**
         * Linear scan over all constants comparing value exactly; returns null when no label
         * matches, so callers must handle unknown text.
         */
        fun findByValue(value: String): ImportTransConfirmBusinessType? {
            return ImportTransConfirmBusinessType.values().find { it.value == value }
        }
    }

    fun convertToTradeType(): TradeType {
        // The exhaustive when forces a mapping for any new constant; EXPENSES maps to PAYOUT.
        return when(this) {
            INCOME -> TradeType.INCOME
            EXPENSES -> TradeType.PAYOUT
            TRANSFER -> TradeType.TRANSFER
        }
    }
}
