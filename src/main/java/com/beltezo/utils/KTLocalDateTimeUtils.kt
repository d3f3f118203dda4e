/*
 * Adds kotlinx-datetime helpers for epoch-millisecond conversion, date arithmetic, and the
 * boundaries of days, weeks, months and years. Int.days, months and years build DateDuration
 * values that plusDuration and minusDuration apply. Conversions between millis and LocalDateTime
 * use the system default time zone unless another zone is given.
 */
@file:OptIn(kotlin.time.ExperimentalTime::class)

package com.beltezo.utils

import java.time.Year
import kotlin.time.Clock
import kotlin.time.Instant
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.DayOfWeek
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import kotlinx.datetime.Month
import kotlinx.datetime.TimeZone
import kotlinx.datetime.number
import kotlinx.datetime.plus
import kotlinx.datetime.minus
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime
import kotlinx.datetime.todayIn

fun LocalDateTime.toEpochMillis(): Long {
    return this.toInstant(TimeZone.currentSystemDefault()).toEpochMilliseconds()
}

val Int.days: DateDuration
    get() = DateDuration(this, DateTimeUnit.DAY)

val Int.months: DateDuration
    get() = DateDuration(this, DateTimeUnit.MONTH)

val Int.years: DateDuration
    get() = DateDuration(this, DateTimeUnit.YEAR)

fun daysInMonth(month: Month, leapYear: Boolean): Int {
    return when (month) {
        Month.FEBRUARY -> if (leapYear) 29 else 28
        Month.APRIL, Month.JUNE, Month.SEPTEMBER, Month.NOVEMBER -> 30
        else -> 31
    }
}


fun LocalDate.lastDayOfYear(): LocalDate {
    return LocalDate(this.year, 12, 31)
}

fun LocalDate.firstDayOfYear(): LocalDate {
    return LocalDate(this.year, 1, 1)
}

fun LocalDate.lastDayOfWeek(): LocalDate {
    // Weeks run Monday to Sunday because MONDAY has ordinal 0 and SUNDAY has 6; for a Wednesday
    // (ordinal 2) this adds 4 days.
    return this.plusDuration(((DayOfWeek.SUNDAY.ordinal - this.dayOfWeek.ordinal)).days)
}

fun LocalDate.firstDayOfWeek(): LocalDate {
    // For a Wednesday (ordinal 2) this subtracts 2 days to reach Monday.
    return this.minusDuration((this.dayOfWeek.ordinal).days)
}

fun LocalDate.lastDayOfMonth(): LocalDate {
    // December is handled separately because month + 1 would be 13. For February 2024, March 1
    // minus one day gives February 29.
    return if (this.month.number == 12) {
        LocalDate(this.year, 12, 31)
    } else {
        LocalDate(this.year, this.month.number + 1, 1).minusDuration(1.days)
    }
}

fun LocalDate.firstDayOfMonth(): LocalDate {
    return LocalDate(this.year, this.month, 1)
}

fun LocalDate.minusDuration(duration: DateDuration): LocalDate {
    return this.minus(duration.value, duration.unit)
}

fun LocalDate.plusDuration(duration: DateDuration): LocalDate {
    return this.plus(duration.value, duration.unit)
}

fun LocalDate.withYearMonthDay(
    year: Int = this.year,
    month: Int = this.month.number,
    day: Int = this.day
): LocalDate {
    // The day is clamped to the target month's length, so January 31 moved to month 2 of 2023
    // becomes February 28.
    return LocalDate(year, month, day.coerceAtMost(daysInMonth(Month(month), Year.of(year).isLeap)))
}

fun LocalDate.atStartOfDay(): LocalDateTime {
    return LocalDateTime(this, LocalTime(0, 0,0,0))
}

fun LocalDate.atEndOfDay(): LocalDateTime {
    // This is the last nanosecond of the day, so the day's full range is inclusive.
    return LocalDateTime(this, LocalTime(23, 59, 59, 999999999))
}

fun Long.toLocalDateTime(zone: TimeZone = TimeZone.currentSystemDefault()): LocalDateTime {
    return Instant.fromEpochMilliseconds(this).toLocalDateTime(zone)
}

fun LocalDate.Companion.today(): LocalDate {
    return Clock.System.todayIn(TimeZone.currentSystemDefault())
}
