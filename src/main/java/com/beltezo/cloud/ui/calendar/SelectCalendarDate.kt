/*
 * Hands a date, which may be null, to the calendar state as its new selection.
 */
package com.beltezo.cloud.ui.calendar

import com.beltezo.cloud.ui.calendar.widget.CalendarState
import kotlinx.datetime.LocalDate

class SelectCalendarDate(
    private val calendarState: CalendarState,
    private val date: LocalDate?,
) {
    suspend fun run() {
        calendarState.selectDate(date)
    }
}
