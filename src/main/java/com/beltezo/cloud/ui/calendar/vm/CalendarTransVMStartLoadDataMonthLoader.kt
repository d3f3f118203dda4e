/*
 * Suspending no-argument action that, when invoked, loads one month by passing the captured
 * calendar's year and month to CalendarTransVM.loadMonthData.
 */
package com.beltezo.cloud.ui.calendar.vm

import com.haibin.calendarview.Calendar

class CalendarTransVMStartLoadDataMonthLoader(
    private val vm: CalendarTransVM,
    private val selectCalendar: Calendar
) : suspend () -> Unit {
    override suspend fun invoke() {
        vm.loadMonthData(selectCalendar.year, selectCalendar.month)
    }
}
