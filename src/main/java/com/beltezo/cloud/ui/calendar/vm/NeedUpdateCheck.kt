package com.beltezo.cloud.ui.calendar.vm

import com.haibin.calendarview.Calendar

internal class NeedUpdateCheck(
    private val newCalendar: Calendar,
    private val viewModel: CalendarTransVM
)
    : Function0<Boolean> {

    /**
     * Whether the loaded day is still the selected one.
     */
    override operator fun invoke(): Boolean {
        // Relies on Calendar equality; this turns false once another day is selected.
        return newCalendar == viewModel.uiState.value.selectedCalendar
    }
}
