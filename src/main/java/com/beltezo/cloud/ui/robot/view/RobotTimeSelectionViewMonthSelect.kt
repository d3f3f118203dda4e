package com.beltezo.cloud.ui.robot.view

import androidx.compose.runtime.MutableState
import java.util.Calendar

internal class RobotTimeSelectionViewMonthSelect(private val calendar: Calendar, private val settingCalendarTimeMills: MutableState<Long>, private val currentDayIndex: MutableState<Int>,
                                        private val dayList: MutableState<List<String>>) : (Int, Any?) -> Unit {

    override fun invoke(index: Int, item: Any?) {
        // Index is zero-based like Calendar.MONTH: 0 is January, 11 is December.
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        calendar.set(Calendar.MONTH, index)
        calendar.set(Calendar.DAY_OF_MONTH, minOf(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)))
        settingCalendarTimeMills.value = calendar.timeInMillis
        // Rebuild the day list and day index, since the new month may have a different number of
        // days.
        val pair = calendar.getDayListWithIndex(currentDayIndex.value)
        dayList.value = pair.second.toMutableList()
        currentDayIndex.value = pair.first
    }

}
