/*
 * Moves the calendar state to the date the view model gives as today.
 */
package com.beltezo.cloud.ui.calendar

import com.beltezo.cloud.ui.calendar.widget.CalendarState

class SyncCalendarToToday(
    private val calendarState: CalendarState,
    private val vm: CalendarTransViewModel,
) {
    suspend fun run() {
        calendarState.moveTo(vm.today)
    }
}
