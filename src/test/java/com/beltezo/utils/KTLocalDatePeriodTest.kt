package com.beltezo.utils

import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The period bounds the cloud book's transaction filter and calendar and the sealing time picker take from
 * KTLocalDateTimeUtils: a month runs from its 1st 00:00 to its last day's last nanosecond (December and a leap
 * February included), a week from Monday to Sunday, and a day picked in another month is clamped to that month.
 */
class KTLocalDatePeriodTest {

    @Test
    fun monthYearAndWeekBounds() {
        val newYearsEve = LocalDate(2026, 12, 31)
        assertEquals(LocalDate(2026, 12, 31), LocalDate(2026, 12, 5).lastDayOfMonth())
        assertEquals(LocalDate(2024, 2, 29), LocalDate(2024, 2, 10).lastDayOfMonth())
        assertEquals(LocalDate(2026, 2, 28), LocalDate(2026, 3, 31).minusDuration(1.months).lastDayOfMonth()) // "last month" from March 31
        assertEquals(LocalDate(2025, 1, 1), newYearsEve.minusDuration(1.years).firstDayOfYear())
        assertEquals(LocalDateTime(2026, 12, 31, 23, 59, 59, 999_999_999), newYearsEve.lastDayOfYear().atEndOfDay())
        assertEquals(LocalDateTime(2026, 12, 1, 0, 0), newYearsEve.firstDayOfMonth().atStartOfDay())

        val sunday = LocalDate(2026, 12, 20)
        assertEquals(LocalDate(2026, 12, 14), sunday.firstDayOfWeek())
        assertEquals(sunday, sunday.lastDayOfWeek())
        assertEquals(LocalDate(2026, 12, 14), LocalDate(2026, 12, 14).firstDayOfWeek()) // a Monday starts its own week
    }

    @Test
    fun pickedDayIsClampedToTheMonth() {
        val jan31 = LocalDate(2026, 1, 31)
        assertEquals(LocalDate(2026, 2, 28), jan31.withYearMonthDay(month = 2))
        assertEquals(LocalDate(2024, 2, 29), jan31.withYearMonthDay(year = 2024, month = 2))
        assertEquals(LocalDate(2026, 4, 30), jan31.withYearMonthDay(month = 4))
        assertEquals(LocalDate(2026, 3, 15), LocalDate(2026, 1, 15).withYearMonthDay(month = 3))
    }
}
