/*
 * Only while the view model reports loading does this scroll the list to the selected date;
 * otherwise it does nothing.
 */
package com.beltezo.cloud.ui.calendar

import androidx.compose.foundation.lazy.LazyListState
import com.beltezo.cloud.ui.calendar.widget.CalendarState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ScrollWhenLoading(
    private val vm: CalendarTransViewModel,
    private val scope: CoroutineScope,
    private val calendarState: CalendarState,
    private val expandState: LazyListState,
    private val monthStartDay: Int,
) {
    suspend fun run() {
        if (vm.isLoading) {
            // Launching in the given scope lets run return without waiting for the scroll to
            // finish.
            scope.launch {
                ScrollToDate(calendarState, expandState, monthStartDay).run()
            }
        }
    }
}
