/*
 * Has the view model load the given year and month, passing isLoadFromBegin as false.
 */
package com.beltezo.cloud.ui.calendar

class LoadCalendarMonth(
    private val vm: CalendarTransViewModel,
    private val year: Int,
    private val month: Int,
) {
    suspend fun run() {
        vm.loadCalendar(year, month, isLoadFromBegin = false)
    }
}
