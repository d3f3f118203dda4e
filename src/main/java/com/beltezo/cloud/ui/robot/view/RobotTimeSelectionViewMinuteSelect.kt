/*
 * Wheel callback for the minute column: the index is used directly as the minute, then the new
 * time in milliseconds is published.
 */
package com.beltezo.cloud.ui.robot.view

import androidx.compose.runtime.MutableState
import java.util.Calendar

internal class RobotTimeSelectionViewMinuteSelect(private val calendar: Calendar, private val settingCalendarTimeMills: MutableState<Long>) : (Int, Any?) -> Unit {

    override fun invoke(index: Int, item: Any?) {
        calendar.set(Calendar.MINUTE, index)
        settingCalendarTimeMills.value = calendar.timeInMillis
    }

}
