/*
 * Carries display text with a type tag and, optionally, a source field and related column label;
 * the source field picks expense or income colours. fromTemplate turns a template placeholder into
 * a label: text starting with "$<itemFlag>." names a field looked up through the Query, while
 * other text is used as is.
 */
package com.ixterio.cometengine.model.query.column

import android.text.TextUtils
import androidx.annotation.Keep
import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Color
import com.ixterio.cometengine.model.query.Query
import org.json.JSONObject
import unnamed.ColorPair
import unnamed.ThemeColors

@Keep
@Stable
open class TypedLabel(val label: String?, val type: String, private val sourceField: String = "", val relateColumnLabel: String = "") {

    /**
     * The single-argument form sets the type to "string"; the no-argument form gives an empty
     * label.
     */
    constructor(label: String) : this(label, "string")
    constructor() : this("")

    /**
     * Expense fields map to one theme slot and income fields to another; any other field,
     * including the default empty one, keeps the given colour.
     */
    fun findLabelColor(defaultColor: Color): Color =
        when (sourceField) {
            "sum_expense",
            "expense",
            -> ThemeColors.getColorSlot31()

            "sum_income",
            "income",
            -> ThemeColors.getColorSlot30()

            else -> defaultColor
        }

    /**
     * Uses the same field grouping as findLabelColor but returns fixed hex pairs, or null for
     * unmatched fields.
     */
    fun findLabelColorValue(): ColorPair? =
        when (sourceField) {
            "sum_expense",
            "expense",
            -> {
                ColorPair("#56C4C5", "#1AB2B4")
            }

            "sum_income",
            "income",
            -> ColorPair("#EA522D", "#DB3D17")

            else -> null
        }

    open val isCurrencyType: Boolean
        get() = type == "currency"

    fun labelOrEmpty() = label ?: ""

    /**
     * Removes every percent sign and divides by 100, so "12.5%" gives 0.125; unparsable text gives
     * 0.0.
     */
    fun percentageToDoubleCompat(percentage: String): Double {
        return (percentage.replace("%", "").toDoubleOrNull() ?: 0.0) / 100
    }

    override fun toString(): String {
        return "TypedLabel(label='" + label + "', type='" + type + "', sourceField='" + sourceField + "')"
    }

    companion object {
        const val MONEY_SHADOW = "****"

        fun fromTemplate(chartValue: JSONObject,
                         labelHolder: String?,
                         itemFlag: String,
                         query: Query?): TypedLabel? {
            if (labelHolder.isNullOrEmpty()) return null
            if (itemFlag.isEmpty()) return TypedLabel(labelHolder)

            // With itemFlag "row" the prefix is "$row.", so "$row.amount" looks up the field
            // "amount".
            val itemPrefix = "$$itemFlag."
            if (!TextUtils.isEmpty(labelHolder) && labelHolder.startsWith(itemPrefix)) {
                val name = labelHolder.substring(itemPrefix.length)
                // Without a query the label is empty and the type falls back to "string"; the
                // field name is still kept as the source field.
                val label = query?.queryValue(chartValue, name) ?: ""
                val column = query?.getColumn(name)
                return TypedLabel(label, column?.type ?: "string", name, column?.labelOrEmpty() ?: "")
            } else {
                return TypedLabel(labelHolder)
            }
        }
    }
}
