/*
 * Suspending action that, when invoked, asks the captured CalendarTransVM to load the month before
 * the captured calendar.
 */
package com.beltezo.cloud.ui.calendar.vm

import com.haibin.calendarview.Calendar

class CalendarTransVMStartLoadDataPreviousMonth(
    private val vm: CalendarTransVM,
    private val selectCalendar: Calendar
) : suspend () -> Unit {
    override suspend fun invoke() {
        vm.loadPreviousMonth(selectCalendar)
    }
}
