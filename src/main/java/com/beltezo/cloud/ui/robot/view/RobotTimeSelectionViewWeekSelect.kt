/*
 * Wheel callback for the weekday column: index 0 maps to Calendar.SUNDAY (value 1), moving the
 * date within the current week, then the new time in milliseconds is published.
 */
package com.beltezo.cloud.ui.robot.view

import androidx.compose.runtime.MutableState
import java.util.Calendar

internal class RobotTimeSelectionViewWeekSelect(private val calendar: Calendar, private val settingCalendarTimeMills: MutableState<Long>) : (Int, Any?) -> Unit {

    override fun invoke(index: Int, item: Any?) {
        calendar.set(Calendar.DAY_OF_WEEK, index + 1)
        settingCalendarTimeMills.value = calendar.timeInMillis
    }

}
