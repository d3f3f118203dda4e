/*
 * Wheel callback for the hour column: the index is used directly as the 24-hour hour, then the new
 * time in milliseconds is published.
 */
package com.beltezo.cloud.ui.robot.view

import androidx.compose.runtime.MutableState
import java.util.Calendar

internal class RobotTimeSelectionViewHourSelect(private val calendar: Calendar, private val settingCalendarTimeMills: MutableState<Long>) : (Int, Any?) -> Unit {

    override fun invoke(index: Int, item: Any?) {
        calendar.set(Calendar.HOUR_OF_DAY, index)
        settingCalendarTimeMills.value = calendar.timeInMillis
    }

}
