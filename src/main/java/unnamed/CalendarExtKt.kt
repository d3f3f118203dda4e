/*
 * Treats two Calendars as the same day when their year, month and day-of-month fields match,
 * ignoring time of day.
 */
package unnamed

import java.util.Calendar
import java.util.Calendar.DAY_OF_MONTH
import java.util.Calendar.MONTH
import java.util.Calendar.YEAR

internal fun Calendar.isSameDay(other: Calendar): Boolean {
    return this[YEAR] == other[YEAR] && this[MONTH] == other[MONTH] && this[DAY_OF_MONTH] == other[DAY_OF_MONTH]
}
