package unnamed

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Date helpers of the app: day, week, month, quarter and year bounds in local time, stepping
 * between periods, and the formats the screens show. Months are zero-based, as in Calendar.
 */
object DateUtil {

    private const val DAY_MILLIS = 24 * 60 * 60 * 1000L
    private val WEEK_NAMES = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")
    private val WEEKDAY_NAMES = arrayOf("星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六")

    private fun cal(time: Long): Calendar = Calendar.getInstance().apply { timeInMillis = time }

    private fun startOfDay(c: Calendar): Calendar = c.apply {
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }

    private fun endOfDay(c: Calendar): Calendar = c.apply {
        set(Calendar.HOUR_OF_DAY, 23); set(Calendar.MINUTE, 59); set(Calendar.SECOND, 59); set(Calendar.MILLISECOND, 999)
    }

    private fun shift(time: Long, field: Int, amount: Int): Long = cal(time).apply { add(field, amount) }.timeInMillis

    private fun shift(date: Date, field: Int, amount: Int): Date = Date(shift(date.time, field, amount))

    @JvmStatic fun now(): Long = System.currentTimeMillis()

    /** A growing int (seconds since 1970) used as the sort order of new rows. */
    @JvmStatic fun getTimeBucket(): Int = (System.currentTimeMillis() / 1000).toInt()

    // ---- format and parse ----
    @JvmStatic fun formatDate(time: Long): String = formatDate(time, "yyyy-MM-dd")
    @JvmStatic fun formatDate(date: Date): String = formatDate(date.time)
    @JvmStatic fun formatDate(time: Long, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))
    @JvmStatic fun formatDate(date: Date, pattern: String): String = formatDate(date.time, pattern)
    @JvmStatic fun formatDate2(date: Date, pattern: String): String = formatDate(date.time, pattern)
    @JvmStatic fun formatDate2(time: Long, pattern: String): String = formatDate(time, pattern)
    @JvmStatic fun formatDateYmd(time: Long): String = formatDate(time, "yyyy-MM-dd")
    @JvmStatic fun formatDateTime(time: Long): String = formatDate(time, "yyyy-MM-dd HH:mm:ss")
    @JvmStatic fun formatDateTime(time: Long, pattern: String): String = formatDate(time, pattern)
    @JvmStatic fun formatDateTimeMinute(time: Long): String = formatDate(time, "yyyy-MM-dd HH:mm")
    @JvmStatic fun formatMinuteTime(time: Long): String = formatDate(time, "yyyy-MM-dd HH:mm")
    @JvmStatic fun formatMillis(time: Long): String = formatDate(time, "yyyy-MM-dd HH:mm:ss.SSS")
    @JvmStatic fun formatTime(time: Long): String = formatDate(time, "HH:mm")
    /** The lucky-draw click date, which the cloud home reads back as "yyyy-MM-dd HH:mm:ss". */
    @JvmStatic fun formatTime(date: Date): String = formatDateTime(date.time)
    @JvmStatic fun formatTo24HourMinuteStr(time: Long): String = formatDate(time, "HH:mm")
    @JvmStatic fun formatChineseMonthDay(date: Date): String = formatDate(date.time, "M月d日")
    @JvmStatic fun formatMonthDotDay(date: Date): String = formatDate(date.time, "MM.dd")
    @JvmStatic fun formatMonthDay(date: Date): String = formatDate(date.time, "MM-dd")
    @JvmStatic fun formatLunarDateTime(time: Long): String = formatDate(time, "yyyy年MM月dd日 HH:mm")
    @JvmStatic fun getDayOfMonthText(time: Long): String = formatDate(time, "dd")

    /** [seconds] is a Unix time in seconds. */
    @JvmStatic fun formatUnixTime(seconds: Long, pattern: String): String = formatDate(seconds * 1000, pattern)

    /** Parses [text] with [pattern]; throws when the text does not match. */
    @JvmStatic fun parseDate(text: String?, pattern: String): Date = SimpleDateFormat(pattern, Locale.getDefault()).parse(text!!)!!

    /** "HH:mm" as {hour, minute}. */
    @JvmStatic fun parseTimeOfDay(time: String): IntArray {
        val parts = time.split(":")
        return intArrayOf(parts[0].trim().toInt(), if (parts.size > 1) parts[1].trim().toInt() else 0)
    }

    // ---- fields ----
    @JvmStatic fun getYear(time: Long): Int = cal(time).get(Calendar.YEAR)
    @JvmStatic fun getYear(date: Date): Int = getYear(date.time)
    @JvmStatic fun getMonth(time: Long): Int = cal(time).get(Calendar.MONTH)
    @JvmStatic fun getMonth(date: Date): Int = getMonth(date.time)
    @JvmStatic fun getDayOfMonth(time: Long): Int = cal(time).get(Calendar.DAY_OF_MONTH)
    @JvmStatic fun getDayOfMonth(date: Date): Int = getDayOfMonth(date.time)
    @JvmStatic fun getCurrentYear(): Int = getYear(now())
    @JvmStatic fun getCurrentMonth(): Int = getMonth(now())
    @JvmStatic fun getCurrentDayOfMonth(): Int = getDayOfMonth(now())

    @JvmStatic fun getWeekName(time: Long): String = WEEK_NAMES[cal(time).get(Calendar.DAY_OF_WEEK) - 1]
    @JvmStatic fun getShortWeekdayName(time: Long): String = getWeekName(time)
    @JvmStatic fun getWeekDayStr(time: Long): String = getWeekName(time)
    @JvmStatic fun getWeekDayName(time: Long): String = getWeekName(time)
    @JvmStatic fun getWeekdayName(time: Long): String = WEEKDAY_NAMES[cal(time).get(Calendar.DAY_OF_WEEK) - 1]

    // ---- day ----
    @JvmStatic fun getDayStart(time: Long): Long = startOfDay(cal(time)).timeInMillis
    @JvmStatic fun getDayEnd(time: Long): Long = endOfDay(cal(time)).timeInMillis
    @JvmStatic fun getDayStart(year: Int, month: Int, day: Int): Long =
        startOfDay(Calendar.getInstance().apply { set(year, month, day) }).timeInMillis
    @JvmStatic fun getDayEnd(year: Int, month: Int, day: Int): Long =
        endOfDay(Calendar.getInstance().apply { set(year, month, day) }).timeInMillis
    @JvmStatic fun getDayStart(date: Date, zone: TimeZone): Date =
        startOfDay(Calendar.getInstance(zone).apply { time = date }).time
    @JvmStatic fun getDayEnd(date: Date, zone: TimeZone): Date =
        endOfDay(Calendar.getInstance(zone).apply { time = date }).time
    @JvmStatic fun getDayStartTime(time: Long): Long = getDayStart(time)
    @JvmStatic fun getDayEndTime(time: Long): Long = getDayEnd(time)
    @JvmStatic fun getDayStartDate(time: Long): Date = Date(getDayStart(time))
    @JvmStatic fun getTodayStart(): Long = getDayStart(now())
    @JvmStatic fun getTodayEnd(): Long = getDayEnd(now())
    @JvmStatic fun getTodayStartMillis(): Long = getTodayStart()
    @JvmStatic fun getTodayEndTime(): Long = getTodayEnd()
    @JvmStatic fun todayEnd(): Long = getTodayEnd()
    @JvmStatic fun getYesterdayStart(): Long = getPreviousDay(getTodayStart())
    val todayStart: Long @JvmName("todayStartValue") get() = getTodayStart()
    val todayEnd: Long @JvmName("todayEndValue") get() = getTodayEnd()

    @JvmStatic fun isSameDay(time1: Long, time2: Long): Boolean = getDayStart(time1) == getDayStart(time2)
    @JvmStatic fun isToday(time: Long): Boolean = isSameDay(time, now())
    @JvmStatic fun isYesterday(time: Long): Boolean = isSameDay(time, shift(now(), Calendar.DATE, -1))
    @JvmStatic fun isMonday(time: Long): Boolean = cal(time).get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY
    @JvmStatic fun isSunday(time: Long): Boolean = cal(time).get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY

    /** Whole days from the start of [start]'s day to the start of [end]'s day. */
    @JvmStatic fun getDayDiff(start: Long, end: Long): Int = Math.round((getDayStart(end) - getDayStart(start)).toDouble() / DAY_MILLIS).toInt()
    @JvmStatic fun getDaysBetween(start: Long, end: Long): Long = getDayDiff(start, end).toLong()

    @JvmStatic fun addDays(time: Long, days: Int): Long = shift(time, Calendar.DATE, days)
    @JvmStatic fun addDays(date: Date, days: Int): Date = shift(date, Calendar.DATE, days)
    @JvmStatic fun addMonths(date: Date, months: Int): Date = shift(date, Calendar.MONTH, months)
    @JvmStatic fun addYears(date: Date, years: Int): Date = shift(date, Calendar.YEAR, years)
    @JvmStatic fun getPreviousDay(time: Long): Long = shift(time, Calendar.DATE, -1)
    @JvmStatic fun getNextDay(time: Long): Long = shift(time, Calendar.DATE, 1)
    @JvmStatic fun previousDay(time: Long): Long = getPreviousDay(time)
    @JvmStatic fun nextDay(time: Long): Long = getNextDay(time)

    // ---- week (weeks start on Monday) ----
    private fun weekStart(time: Long): Calendar = startOfDay(cal(time)).apply {
        val back = (get(Calendar.DAY_OF_WEEK) + 5) % 7
        add(Calendar.DATE, -back)
    }

    @JvmStatic fun getWeekStart(): Long = weekStart(now()).timeInMillis
    @JvmStatic fun getWeekEnd(): Long = weekStart(now()).apply { add(Calendar.DATE, 7) }.timeInMillis - 1
    @JvmStatic fun getWeekLater(time: Long): Long = shift(time, Calendar.DATE, 7)
    @JvmStatic fun getWeekEarlier(time: Long): Long = shift(time, Calendar.DATE, -7)
    @JvmStatic fun nextWeek(time: Long): Long = getWeekLater(time)
    @JvmStatic fun previousWeek(time: Long): Long = getWeekEarlier(time)
    @JvmStatic fun getPreviousWeek(time: Long): Long = getWeekEarlier(time)

    // ---- month ----
    private fun monthStart(time: Long): Calendar = startOfDay(cal(time)).apply { set(Calendar.DAY_OF_MONTH, 1) }
    private fun monthEnd(time: Long): Calendar = endOfDay(cal(time)).apply { set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH)) }

    @JvmStatic fun getMonthStartTime(time: Long): Long = monthStart(time).timeInMillis
    @JvmStatic fun monthStartTimeMillis(time: Long): Long = getMonthStartTime(time)
    @JvmStatic fun getMonthEnd(time: Long): Long = monthEnd(time).timeInMillis
    @JvmStatic fun getMonthEndTime(time: Long): Long = getMonthEnd(time)
    @JvmStatic fun getMonthStartDate(calendar: Calendar): Date = monthStart(calendar.timeInMillis).time
    @JvmStatic fun getMonthEndDate(calendar: Calendar): Date = monthEnd(calendar.timeInMillis).time
    @JvmStatic fun getMonthEndDate(year: Int, month: Int): Date = monthEnd(getDayStart(year, month, 1)).time
    @JvmStatic fun getCurrentMonthStart(): Long = getMonthStartTime(now())
    @JvmStatic fun getCurrentMonthEnd(): Long = getMonthEnd(now())
    @JvmStatic fun getLastMonthStart(): Long = getMonthStartTime(shift(now(), Calendar.MONTH, -1))

    /** Start of the month that holds [time] (the month a report page shows). */
    @JvmStatic fun getPreviousMonthStart(time: Long): Long = getMonthStartTime(time)
    @JvmStatic fun isFirstDayOfMonth(time: Long): Boolean = getDayOfMonth(time) == 1
    @JvmStatic fun isLastDayOfMonth(time: Long): Boolean = getDayOfMonth(time) == cal(time).getActualMaximum(Calendar.DAY_OF_MONTH)
    @JvmStatic fun getPreviousMonth(date: Date): Date = shift(date, Calendar.MONTH, -1)
    @JvmStatic fun getNextMonth(date: Date): Date = shift(date, Calendar.MONTH, 1)
    @JvmStatic fun previousMonth(date: Date): Date = getPreviousMonth(date)
    @JvmStatic fun nextMonth(date: Date): Date = getNextMonth(date)

    /** Whole months from [start] to [end], less one when the day of month is not yet reached. */
    @JvmStatic fun getMonthsBetween(start: Long, end: Long): Int {
        val s = cal(start); val e = cal(end)
        var months = (e.get(Calendar.YEAR) - s.get(Calendar.YEAR)) * 12 + e.get(Calendar.MONTH) - s.get(Calendar.MONTH)
        if (e.get(Calendar.DAY_OF_MONTH) < s.get(Calendar.DAY_OF_MONTH)) months--
        return months
    }

    // ---- quarter ----
    @JvmStatic fun getQuarterStart(time: Long): Long = monthStart(time).apply { set(Calendar.MONTH, get(Calendar.MONTH) / 3 * 3) }.timeInMillis
    @JvmStatic fun getQuarterEnd(time: Long): Long = getMonthEnd(shift(getQuarterStart(time), Calendar.MONTH, 2))
    @JvmStatic fun getCurrentQuarterStart(): Long = getQuarterStart(now())
    @JvmStatic fun getThreeMonthsLater(date: Date): Date = shift(date, Calendar.MONTH, 3)
    @JvmStatic fun getThreeMonthsEarlier(date: Date): Date = shift(date, Calendar.MONTH, -3)
    @JvmStatic fun getPreviousQuarter(date: Date): Date = getThreeMonthsEarlier(date)
    @JvmStatic fun previousQuarter(date: Date): Date = getThreeMonthsEarlier(date)

    // ---- year ----
    @JvmStatic fun getYearStart(year: Int): Long = getDayStart(year, Calendar.JANUARY, 1)
    @JvmStatic fun getYearEnd(year: Int): Long = getDayEnd(year, Calendar.DECEMBER, 31)
    @JvmStatic fun getYearStart(time: Long): Long = getYearStart(getYear(time))
    @JvmStatic fun getYearStartTime(time: Long): Long = getYearStart(getYear(time))
    @JvmStatic fun getYearEndTime(year: Int): Long = getYearEnd(year)
    @JvmStatic fun getCurrentYearStart(): Long = getYearStart(getCurrentYear())
    @JvmStatic fun getLastYearStart(): Long = getYearStart(getCurrentYear() - 1)
    val currentYearStart: Long @JvmName("currentYearStartValue") get() = getYearStart(getCurrentYear())
    val currentYearEnd: Long @JvmName("currentYearEndValue") get() = getYearEnd(getCurrentYear())
    @JvmStatic fun isFirstDayOfYear(time: Long): Boolean = cal(time).get(Calendar.DAY_OF_YEAR) == 1
    @JvmStatic fun isLastDayOfYear(time: Long): Boolean = cal(time).let { it.get(Calendar.DAY_OF_YEAR) == it.getActualMaximum(Calendar.DAY_OF_YEAR) }
    @JvmStatic fun getPreviousYear(date: Date): Date = shift(date, Calendar.YEAR, -1)
    @JvmStatic fun getNextYear(date: Date): Date = shift(date, Calendar.YEAR, 1)
    @JvmStatic fun previousYear(date: Date): Date = getPreviousYear(date)
    @JvmStatic fun nextYear(date: Date): Date = getNextYear(date)

    // ---- alarms ----
    /**
     * The first moment at the clock time [time] ("HH:mm") that lies after now: today when still to
     * come, else [amount] units of [field] (a Calendar field) later.
     */
    @JvmStatic fun getNextTimeAfter(time: String, amount: Int, field: Int): Long {
        val hm = parseTimeOfDay(time)
        val c = startOfDay(cal(now())).apply { set(Calendar.HOUR_OF_DAY, hm[0]); set(Calendar.MINUTE, hm[1]) }
        if (c.timeInMillis <= now()) c.add(field, amount)
        return c.timeInMillis
    }

    /** The clock time [time] ("HH:mm") of today moved [amount] units of [field] (a Calendar field) on. */
    @JvmStatic fun getTimeAfter(time: String, amount: Int, field: Int): Long {
        val hm = parseTimeOfDay(time)
        return startOfDay(cal(now())).apply {
            set(Calendar.HOUR_OF_DAY, hm[0]); set(Calendar.MINUTE, hm[1]); add(field, amount)
        }.timeInMillis
    }
}
