/*
 * Wheel callback for the day column: turns the zero-based index into a day of the month, publishes
 * the new time in milliseconds and stores the index.
 */
package com.beltezo.cloud.ui.robot.view

import androidx.compose.runtime.MutableState
import java.util.Calendar

internal class RobotTimeSelectionViewDaySelect(private val calendar: Calendar, private val settingCalendarTimeMills: MutableState<Long>, private val currentDayIndex: MutableState<Int>) : (Int, Any?) -> Unit {

    override fun invoke(index: Int, item: Any?) {
        calendar.set(Calendar.DAY_OF_MONTH, index + 1)
        settingCalendarTimeMills.value = calendar.timeInMillis
        currentDayIndex.value = index
    }

}
