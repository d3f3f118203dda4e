/*
 * A value holder with an id, an icon URL, two optional labels, two fractional values and a JSON
 * source object, offering formatted percent text and field-by-field equality.
 */
package com.ixterio.cometengine.ui.components.card.barchart

import com.ixterio.cometengine.model.query.column.TypedLabel
import org.json.JSONObject

class BarChartValueHolder(
    val id: Int,
    val iconUrl: String,
    val titleLabel: TypedLabel?,
    val percent: Double,
    val indicatorPercent: Double,
    val amountLabel: TypedLabel?,
    val sourceData: JSONObject = JSONObject()
) {

    companion object {
        /**
         * Shared placeholder with id -1, zero fractions and empty labels; its zero percent makes
         * percentText empty.
         */
        @JvmStatic
        val EMPTY = BarChartValueHolder(
            -1,
            "",
            TypedLabel(""),
            0.0,
            0.0,
            TypedLabel("")
        )
    }

    // Fraction shown as a percentage with two decimals; empty when not positive
    val percentText: String
        get() = if (percent > 0) "%.2f".format(percent * 100) + "%" else ""

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is BarChartValueHolder) {
            return false
        }
        if (id != other.id) {
            return false
        }
        if (iconUrl != other.iconUrl) {
            return false
        }
        if (titleLabel != other.titleLabel) {
            return false
        }
        // Comparing Doubles with compareTo treats NaN as equal to NaN and 0.0 as different from
        // -0.0, which matches Double.hashCode below.
        if (percent.compareTo(other.percent) != 0) {
            return false
        }
        if (indicatorPercent.compareTo(other.indicatorPercent) != 0) {
            return false
        }
        if (amountLabel != other.amountLabel) {
            return false
        }
        if (sourceData != other.sourceData) {
            return false
        }

        return true
    }

    /**
     * Mixes exactly the fields equals checks, with the usual factor of 31, so equal holders always
     * hash alike; null labels contribute 0.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + iconUrl.hashCode()
        result = 31 * result + (titleLabel?.hashCode() ?: 0)
        result = 31 * result + percent.hashCode()
        result = 31 * result + indicatorPercent.hashCode()
        result = 31 * result + (amountLabel?.hashCode() ?: 0)
        result = 31 * result + sourceData.hashCode()
        return result
    }

    /**
     * Lists every field, including the whole source JSON.
     */
    override fun toString(): String {
        return "BarCharValueHolder(id=$id, iconUrl=$iconUrl, titleLabel=$titleLabel, percent=$percent, " +
                "indicatorPercent=$indicatorPercent, amountLabel=$amountLabel, sourceData=$sourceData)"
    }

}
