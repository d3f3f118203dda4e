package unnamed

import java.util.Calendar
import java.util.Date

object DatePickerCalendarUtils {

    /**
     * Month is 1-based. The result is 0 when the month starts on a Monday and 6 when it starts on
     * a Sunday.
     */
    fun getFirstWeekdayOffset(year: Int, month: Int): Int {
        return getWeekday(year, month, 1) - 1
    }

    /**
     * Month is 1-based; any value not listed, including out-of-range ones, yields 30.
     */
    fun getDaysInMonth(year: Int, month: Int): Int {
        return when (month) {
            2 -> if (isLeapYear(year)) 29 else 28
            1, 3, 5, 7, 8, 10, 12 -> 31
            else -> 30
        }
    }

    // Weekday of a date with a 1-based month, 1 = Monday .. 7 = Sunday
    fun getWeekday(year: Int, month: Int, day: Int): Int {
        // January and February count as months 13 and 14 of the previous year
        val c = if (month == 1 || month == 2) 1 else 0
        val wy = if (c != 0) year - 1 else year
        val wm = if (c != 0) month + 12 else month
        val wd = day
        // The sum mod 7 is 0 for Monday, so adding 1 gives the 1 to 7 range.
        return (wd + 2 * wm + 3 * (wm + 1) / 5 + wy + wy / 4 - wy / 100 + wy / 400) % 7 + 1
    }

    /**
     * Uses the default time zone and keeps the calendar date of timeStamp.
     */
    fun getEndOfDay(timeStamp: Long): Long {
        val end = Calendar.getInstance()
        end.time = Date(timeStamp)
        end.set(Calendar.HOUR_OF_DAY, 23)
        end.set(Calendar.MINUTE, 59)
        end.set(Calendar.SECOND, 59)
        end.set(Calendar.MILLISECOND, 999)
        return end.timeInMillis
    }

    /**
     * Index 0 is Sunday, matching Calendar.DAY_OF_WEEK minus 1 rather than getWeekday.
     */
    fun getWeekdayNames(): Array<String> {
        return arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")
    }

    fun getStartOfDay(timeStamp: Long): Long {
        val start = Calendar.getInstance()
        start.time = Date(timeStamp)
        start.set(Calendar.HOUR_OF_DAY, 0)
        start.set(Calendar.MINUTE, 0)
        start.set(Calendar.SECOND, 0)
        start.set(Calendar.MILLISECOND, 0)
        return start.timeInMillis

    }

    /**
     * Any weekday value outside 1 to 7 yields an empty string.
     */
    fun getWeekdayName(year: Int, month: Int, day: Int): String {
        return when (getWeekday(year, month, day)) {
            1 -> "星期一"
            2 -> "星期二"
            3 -> "星期三"
            4 -> "星期四"
            5 -> "星期五"
            6 -> "星期六"
            7 -> "星期日"
            else -> ""
        }
    }

    fun isLeapYear(year: Int): Boolean {
        // For example, 1900 is not a leap year, while 2000 is.
        return (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)

    }

    fun isValidWeekday(day: Int): Boolean {
        return day in Calendar.SUNDAY..Calendar.SATURDAY
    }

    fun isValidMonth(month: Int): Boolean {
        // Expects Calendar's 0-based months, 0 to 11.
        return month in Calendar.JANUARY..Calendar.DECEMBER
    }

    fun isValidYear(year: Int): Boolean {
        return year >= 1970
    }

    fun isWeekend(year: Int, month: Int, day: Int): Boolean {
        // Month is 0-based here, as Calendar.set expects; the default time zone applies.
        val calendar = Calendar.getInstance().apply { set(year, month, day) }
        val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
        return dayOfWeek == Calendar.SUNDAY || dayOfWeek == Calendar.SATURDAY
    }
}
