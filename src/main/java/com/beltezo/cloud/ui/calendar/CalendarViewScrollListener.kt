package com.beltezo.cloud.ui.calendar

import com.haibin.calendarview.CalendarView

/**
 * The calendar's scroll callback in the form CalendarTransActivity calls; the stand-in
 * CalendarView (stubs/) has no own scroll listener, so this listens to the view's scroll changes.
 */
fun CalendarView.setLayoutScrollListener(listener: () -> Unit) {
    setOnScrollChangeListener { _, _, _, _, _ -> listener() }
}
