/*
 * Builds the display data for one calendar day cell from its day number, timestamp and two typed
 * amounts. The init block compares the two amounts once and fixes the background colour, selection
 * colour and top and bottom labels, so readers only use these precomputed fields. fromCalendar
 * makes empty placeholder cells.
 */
package com.ixterio.cometengine.ui.components.card.calendar

import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Color
import com.ixterio.cometengine.util.FormatUtil
import java.io.Serializable
import java.util.Calendar

@Stable
data class CalendarItemData(
    val showDay: Int,
    val timeMillis: Long,
    val dayOfWeek: Int,
    val isSelect: Boolean = false,
    val typeLevelValue1: TypeLevelValue,
    val typeLevelValue2: TypeLevelValue,
    val isToday: Boolean = false,
    val isPlaceHolder: Boolean = false,
) : Serializable {

    val isMonthFirstDay = showDay == 1

    /**
     * These four display fields are assigned once in init and marked transient, so Java
     * serialization leaves them out.
     */
    @Transient val bgColor: Color?

    @Transient val selectColor: Color?

    @Transient val topValuePair: Pair<String, Color>?

    @Transient val bottomValuePair: Pair<String, Color>?

    init {
        // Turns an amount into its label and text colour, giving null for zero. Magnitudes of
        // 10000 or more are divided by 10000 and suffixed with 万. For 25000, if the formatter
        // returns "2.50", stripping the trailing zeros and dot leaves "2.5万". A missing text
        // colour falls back to Color.Unspecified.
        val formatValuePair = fun (typeLevelValue: TypeLevelValue): Pair<String, Color>? {
            val value = typeLevelValue.value
            if (value == 0.0) {
                return null
            }
            var valueStr = if (kotlin.math.abs(value) >= 10000) {
                FormatUtil.formatMoneyRoundDown(value / 10000).removeSuffix("0").removeSuffix("0").removeSuffix(".") + "万"
            } else {
                FormatUtil.formatMoneyRoundDown(value)
            }
            return valueStr to (typeLevelValue.textColor ?: Color.Unspecified)
        }
        // The larger amount sets both colours and normally fills the top label, so values 300 and
        // 120 put 300 on top and 120 below.
        if (typeLevelValue1.value > typeLevelValue2.value) {
            bgColor = typeLevelValue1.typeColor
            selectColor = typeLevelValue1.textColor
            // The larger amount is zero, so the other one is negative and becomes the only label,
            // shown on top.
            if (typeLevelValue1.value == 0.0) {
                topValuePair = formatValuePair(typeLevelValue2)
                bottomValuePair = null
            } else {
                topValuePair = formatValuePair(typeLevelValue1)
                bottomValuePair = if (typeLevelValue2.value == 0.0) {
                    null
                } else {
                    formatValuePair(typeLevelValue2)
                }
            }
        } else if (typeLevelValue1.value < typeLevelValue2.value) {
            bgColor = typeLevelValue2.typeColor
            selectColor = typeLevelValue2.textColor
            if (typeLevelValue2.value == 0.0) {
                topValuePair = formatValuePair(typeLevelValue1)
                bottomValuePair = null
            } else {
                topValuePair = formatValuePair(typeLevelValue2)
                bottomValuePair = if (typeLevelValue1.value == 0.0) {
                    null
                } else {
                    formatValuePair(typeLevelValue1)
                }
            }
        } else {
            // With equal amounts, both zero gives no colours or labels. Otherwise the first leads
            // when it is Expense or the second is None, and the second leads in all other cases.
            if (typeLevelValue1.value != 0.0) {
                if (typeLevelValue1.colorType == ColorType.Expense || typeLevelValue2.colorType == ColorType.None) {
                    bgColor = typeLevelValue1.typeColor
                    selectColor = typeLevelValue1.textColor
                    topValuePair = formatValuePair(typeLevelValue1)
                    bottomValuePair = formatValuePair(typeLevelValue2)
                } else {
                    bgColor = typeLevelValue2.typeColor
                    selectColor = typeLevelValue2.textColor
                    topValuePair = formatValuePair(typeLevelValue2)
                    bottomValuePair = formatValuePair(typeLevelValue1)
                }
            } else {
                bgColor = null
                selectColor = null
                topValuePair = null
                bottomValuePair = null
            }
        }
    }

    companion object {
        /**
         * isToday holds only when the calendar's time exactly equals todayStartTimeMillis, so the
         * calendar must sit at the day's start.
         */
        fun fromCalendar(calendar: Calendar, todayStartTimeMillis: Long): CalendarItemData {
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            val week = calendar.get(Calendar.DAY_OF_WEEK)
            return CalendarItemData(day, calendar.timeInMillis, week, false, TypeLevelValue.getEmpty(),
                TypeLevelValue.getEmpty(), todayStartTimeMillis == calendar.timeInMillis, true)
        }
    }
}
