package com.ixterio.cometengine.ui.components.card.calendar

import androidx.compose.runtime.Composable
import java.util.Calendar

/** Every day of the month of [month] as an empty cell, for the previews. */
private fun previewMonthItems(month: Calendar): List<CalendarItemData> {
    val calendar = month.clone() as Calendar
    calendar.set(Calendar.DAY_OF_MONTH, 1)
    val days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
    return (1..days).map { day ->
        calendar.set(Calendar.DAY_OF_MONTH, day)
        CalendarItemData.fromCalendar(calendar, -1L)
    }
}

/** Preview content: this month, with the first day selected. */
@Composable
internal fun getCardPreviewOne() = SelectableCalendarCard(previewMonthItems(Calendar.getInstance()), selectDay = 1) {}

/** Preview content: next month, nothing selected. */
@Composable
internal fun getCardPreviewTwo() =
    SelectableCalendarCard(previewMonthItems(Calendar.getInstance().apply { add(Calendar.MONTH, 1) })) {}
