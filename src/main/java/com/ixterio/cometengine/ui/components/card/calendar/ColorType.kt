/*
 * Classifies a binding string as Income, Expense or None by case-insensitive substring checks.
 * Income is tested first, so a string containing both markers gives Income.
 */
package com.ixterio.cometengine.ui.components.card.calendar

import androidx.compose.runtime.Stable

@Stable
enum class ColorType {
    None, Income, Expense;

    companion object {
        fun fromBindValue(bindValue: String): ColorType {
            val lowerBindValue = bindValue.lowercase()
            return if (lowerBindValue.contains(".income") || lowerBindValue.contains(".sum_income")) {
                Income
            } else if (lowerBindValue.contains(".expense") || lowerBindValue.contains(".sum_expense")) {
                Expense
            } else None
        }
    }
}
