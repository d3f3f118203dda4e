/*
 * Turns two labelled indicator values into bar fill fractions against a shared baseline and into
 * colour pairs for drawing them. Both numbers are read from their value labels once, at
 * construction. Each public method picks indicator 1 or 2 by IndicatorType and routes to a private
 * helper that serves either one.
 */
package com.ixterio.cometengine.ui.components.card.contrastbarchart

import androidx.compose.ui.graphics.Color
import com.ixterio.cometengine.model.query.column.TypedLabel
import org.json.JSONObject
import unnamed.ThemeColors
import unnamed.labelValueOrZero

data class ContrastBarChartValueHolder(
    val iconUrl: String,
    val titleLabel: TypedLabel?,
    val indicatorLabel1: TypedLabel?,
    val indicatorValueLabel1: TypedLabel?,
    val indicatorLabel2: TypedLabel?,
    val indicatorValueLabel2: TypedLabel?,
    val baseLine: Double,
    val sourceData: JSONObject = JSONObject()
) {
    private val indicatorValue1 = indicatorValueLabel1.labelValueOrZero()
    private val indicatorValue2 = indicatorValueLabel2.labelValueOrZero()

    fun getIndicatorFraction(type: IndicatorType): Float {
        val value = when (type) {
            IndicatorType.TYPE_INDICATOR_1 -> getBarFraction(indicatorValue1)
            IndicatorType.TYPE_INDICATOR_2 -> getBarFraction(indicatorValue2)
        }
        return value.toFloat()
    }

    private fun getBarFraction(indicatorValue: Double): Double {
        // Zero or negative values draw no bar. Otherwise the ratio is clamped: with baseLine 200,
        // a value of 50 gives 0.25 and 300 gives 1.0. A zero baseline makes any positive ratio
        // infinite, which also clamps to 1.0.
        if (indicatorValue <= 0.0) return 0.0
        return (indicatorValue / baseLine).coerceIn(0.0, 1.0)
    }

    fun getColors(type: IndicatorType): Pair<Color, Color> {
        return when (type) {
            IndicatorType.TYPE_INDICATOR_1 -> resolveColors(
                indicatorValue1,
                indicatorValueLabel1,
                ThemeColors.getColorSlot27()
            )
            IndicatorType.TYPE_INDICATOR_2 -> resolveColors(
                indicatorValue2,
                indicatorValueLabel2,
                ThemeColors.getColorSlot29()
            )
        }
    }

    private fun resolveColors(
        value: Double,
        valueLabel: TypedLabel?,
        defaultColor: Color
    ): Pair<Color, Color> {
        // The second colour is transparent when the value label is missing or its text is empty;
        // otherwise it is the label's own colour, falling back to the indicator's default.
        val labelColor = valueLabel?.label.isNullOrEmpty().let { isEmpty ->
            if (isEmpty) Color.Transparent else valueLabel?.findLabelColorValue()?.color ?: defaultColor
        }
        // The first colour uses a fixed theme slot for values at or below zero, so an empty bar
        // never takes the indicator's colour.
        val defaultParamColor: Color = when {
            value <= 0.0 -> ThemeColors.getColorSlot33()
            else -> valueLabel?.findLabelColorValue()?.color ?: defaultColor
        }
        return defaultParamColor to labelColor
    }

    enum class IndicatorType {
        TYPE_INDICATOR_1,
        TYPE_INDICATOR_2,
    }

    companion object {
        /**
         * Placeholder with empty labels, an empty icon URL and a zero baseline.
         */
        val EMPTY = ContrastBarChartValueHolder(
            iconUrl = "",
            titleLabel = TypedLabel(""),
            indicatorLabel1 = TypedLabel(""),
            indicatorValueLabel1 = TypedLabel(""),
            indicatorLabel2 = TypedLabel(""),
            indicatorValueLabel2 = TypedLabel(""),
            0.0
        )
    }
}
