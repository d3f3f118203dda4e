/*
 * Wheel callback for the year column: switches the calendar's year, asks getDayListWithIndex for a
 * day index and the day labels, then publishes the time, the labels and the index.
 */
package com.beltezo.cloud.ui.robot.view

import androidx.compose.runtime.MutableState
import java.util.Calendar

internal class RobotTimeSelectionViewYearSelect(private val calendar: Calendar, private val settingCalendarTimeMills: MutableState<Long>, private val currentDayIndex: MutableState<Int>,
                                       private val dayList: MutableState<List<String>>) : (Int, Any?) -> Unit {

    override fun invoke(index: Int, item: Any?) {
        // The day is reset to 1 first so that February 29 cannot roll into March when the new year
        // is not a leap year.
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        // Index 0 is 1970, so index 10 selects 1980.
        calendar.set(Calendar.YEAR, index + 1970)
        val pair = calendar.getDayListWithIndex(currentDayIndex.value)
        calendar.set(Calendar.DAY_OF_MONTH, pair.first + 1)
        settingCalendarTimeMills.value = calendar.timeInMillis
        dayList.value = pair.second.toMutableList()
        currentDayIndex.value = pair.first
    }

}
