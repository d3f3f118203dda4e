package com.beltezo.utils

import kotlinx.datetime.DateTimeUnit

/**
 * A count of calendar units (days, months or years) that a LocalDate is moved by:
 * `3.days`, `1.months` (KTLocalDateTimeUtils' plusDuration/minusDuration).
 */
data class DateDuration(val value: Int, val unit: DateTimeUnit.DateBased)
