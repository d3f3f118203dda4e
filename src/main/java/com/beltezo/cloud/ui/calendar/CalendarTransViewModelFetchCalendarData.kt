/*
 * Loads calendar data for a date's month and, when asked, its neighbouring months, concurrently;
 * the function returns once all loads finish.
 */
package com.beltezo.cloud.ui.calendar

import com.beltezo.utils.minusDuration
import com.beltezo.utils.months
import com.beltezo.utils.plusDuration
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.datetime.LocalDate

private suspend fun CalendarTransViewModel.fetchCalendarData(
    loadNear: Boolean,
    date: LocalDate,
) {
    // A supervisor scope stops one failed month load from cancelling its siblings.
    supervisorScope {
        launch {
            //先加载所选月份
            fetchCalendarForDate(date)
        }
        //如果需要加载临近月份
        if (loadNear) {
            //加载前一个月
            launch {
                fetchCalendarForDate(date.minusDuration(1.months))
            }
            //加载后一个月
            launch {
                fetchCalendarForDate(date.plusDuration(1.months))
            }
        }
    }
}
