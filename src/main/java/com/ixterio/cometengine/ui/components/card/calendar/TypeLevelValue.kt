package com.ixterio.cometengine.ui.components.card.calendar

import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Color
import java.io.Serializable
import unnamed.coolColors
import unnamed.expenseColor
import unnamed.incomeColor
import unnamed.warmColors

/**
 * TypeLevelValue pairs a color type and a value level with a value.
 *
 * @param colorType either None, Income or Expense.
 * @param valueLevel determines the color of the type.
 * @param value the value itself.
 */
@Stable
data class TypeLevelValue(
    val colorType: ColorType,
    val valueLevel: ValueLevel,
    val value: Double
) : Serializable
{
    // ColorType.None makes both color getters return null, so Level1 here picks no shade.
    companion object {
        /**
         * Empty value with no color type.
         */
        private val empty = TypeLevelValue(ColorType.None, ValueLevel.Level1, 0.0)

        fun getEmpty() = empty
    }

    /**
     * textColor comes from the Income and Expense colors, null for None.
     */
    val textColor: Color? get() = when(colorType) {
        ColorType.None -> null
        ColorType.Income -> incomeColor
        ColorType.Expense -> expenseColor
    }

    /**
     * Type color, picked by value level from the Income or Expense color sets, null for None.
     */
    val typeColor: Color? get() = when(colorType) {
        ColorType.None -> null
        // Indexed by ordinal, so warmColors and coolColors each need an entry per ValueLevel, and
        // reordering ValueLevel changes the shade picked.
        ColorType.Income -> warmColors[valueLevel.ordinal]
        ColorType.Expense -> coolColors[valueLevel.ordinal]
    }
}
