/*
 * Wheel callback for the month column: switches the calendar's month, asks getDayListWithIndex for
 * a day index and the day labels, then publishes the time, the labels and the index.
 */
package com.beltezo.cloud.ui.robot.view

import androidx.compose.runtime.MutableState
import java.util.Calendar

internal class RobotTimeSelectionViewMonthSelect(private val calendar: Calendar, private val settingCalendarTimeMills: MutableState<Long>, private val currentDayIndex: MutableState<Int>,
                                        private val dayList: MutableState<List<String>>) : (Int, Any?) -> Unit {

    override fun invoke(index: Int, item: Any?) {
        // The day is set to 1 before the month so the month cannot roll over; for example, January
        // 31 moved to index 1 would otherwise resolve to early March.
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        calendar.set(Calendar.MONTH, index)
        // The previous day index goes in; the first value becomes the new day index, and day index
        // plus one becomes the day of the month.
        val pair = calendar.getDayListWithIndex(currentDayIndex.value)
        calendar.set(Calendar.DAY_OF_MONTH, pair.first + 1)
        settingCalendarTimeMills.value = calendar.timeInMillis
        dayList.value = pair.second.toMutableList()
        currentDayIndex.value = pair.first
    }

}
