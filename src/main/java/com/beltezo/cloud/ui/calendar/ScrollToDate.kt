/*
 * Jumps a lazy list to the item for the calendar's currently selected date, with indexOfDate
 * turning that date into an index according to monthStartDay.
 */
package com.beltezo.cloud.ui.calendar

import androidx.compose.foundation.lazy.LazyListState
import com.beltezo.cloud.ui.calendar.widget.CalendarState
import com.beltezo.cloud.ui.calendar.widget.indexOfDate

class ScrollToDate(
    private val calendarState: CalendarState,
    private val expandState: LazyListState,
    private val monthStartDay: Int,
) {
    suspend fun run() {
        val date = calendarState.selectedDate
        val index = date.indexOfDate(monthStartDay = monthStartDay)
        // scrollToItem moves without animation and suspends until the jump is done.
        expandState.scrollToItem(index = index)
    }
}
