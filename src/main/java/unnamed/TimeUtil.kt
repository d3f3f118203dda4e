/*
 * Turns timestamps into display strings and also computes day counts and a clock corrected by a
 * server offset. Both name arrays are filled from string resources when the object is first used,
 * so BaseApplication.application must be ready before any member is touched. Relative-day output
 * indexes relativeDayNames by the day difference, and weekday output indexes weekdayNames by
 * Calendar.DAY_OF_WEEK. Calendar.getInstance and SimpleDateFormat work in the default time zone
 * and locale, and DateUtil supplies the month-day and full-date formats.
 */
package unnamed

import com.zenlanix.lib.base.R
import com.beltezo.data.kv.StatisticData
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * 封装时间获取的一些工具类
 *
 */
object TimeUtil {
    /**
     * Holds five entries indexed by dayDiff + 2, where dayDiff runs from -2 to 2. Two days before
     * today maps to index 0, today to 2, and two days after to 4.
     */
    @JvmField
    val relativeDayNames = arrayOf(BaseApplication.application.getString(R.string.TimeUtil_res_id_0), BaseApplication.application.getString(R.string.TimeUtil_res_id_1), BaseApplication.application.getString(R.string.TimeUtil_res_id_2), BaseApplication.application.getString(R.string.TimeUtil_res_id_3), BaseApplication.application.getString(R.string.TimeUtil_res_id_4))
    /**
     * Holds seven entries indexed by DAY_OF_WEEK - 1, so Sunday (1) maps to 0 and Saturday (7) to
     * 6.
     */
    @JvmField
    val weekdayNames = arrayOf(BaseApplication.application.getString(R.string.TimeUtil_res_id_5), BaseApplication.application.getString(R.string.TimeUtil_res_id_6), BaseApplication.application.getString(R.string.TimeUtil_res_id_7), BaseApplication.application.getString(R.string.TimeUtil_res_id_8), BaseApplication.application.getString(R.string.TimeUtil_res_id_9), BaseApplication.application.getString(R.string.TimeUtil_res_id_10), BaseApplication.application.getString(R.string.TimeUtil_res_id_11))

    /**
     * 根据给定年月日的value构造时间
     *
     * @param year        年
     * @param month       月
     * @param day         日
     * @param hour        时
     * @param minute      分
     * @param second      秒
     * @param millisecond 毫秒
     * @return 构造得到的时间戳
     */
    fun toMillis(year: Int, month: Int, day: Int, hour: Int = 0, minute: Int = 0, second: Int = 0, millisecond: Int = 0): Long {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, year)
        // The month argument is 1-based and Calendar's field is 0-based, so month 3 is stored as
        // 2. Because Calendar is lenient by default, out-of-range values roll into the next unit.
        calendar.set(Calendar.MONTH, month - 1)
        calendar.set(Calendar.DATE, day)
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, minute)
        calendar.set(Calendar.SECOND, second)
        calendar.set(Calendar.MILLISECOND, millisecond)
        return calendar.timeInMillis
    }

    /**
     * 格式化长的日期
     */
    @JvmStatic
    fun formatLongDate(timeInMills: Long): String {
        return formatDateRelative(timeInMills, true)
    }

    /**
     * 格式化短的日期
     */
    @JvmStatic
    fun formatShortDate(timeInMills: Long): String {
        return formatDateRelative(timeInMills, false)
    }

    /**
     * 格式化指定时间距离现在的时间间隔
     *
     * @param timeInMills 毫秒
     */
    @JvmStatic
    fun formatTimeAgo(timeInMills: Long): String {
        // Works on elapsed milliseconds. Under 16 minutes gives a fixed string; 45 minutes gives
        // 45 plus a minute suffix; 5 hours gives 5 plus an hour suffix; 30 hours gives the second
        // fixed string. A future timestamp makes timePast negative and lands in the first branch.
        val timePast = System.currentTimeMillis() - timeInMills
        val stamp: String
        if (timePast < 16 * 60 * 1000L) {
            stamp = BaseApplication.application.getString(R.string.TimeUtil_res_id_16)
        } else if (timePast < 60 * 60 * 1000L) {
            stamp = (timePast / (60 * 1000L)).toString() + BaseApplication.application.getString(R.string.TimeUtil_res_id_17)
        } else if (timePast < 24 * 60 * 60 * 1000L) {
            stamp = (timePast / (60 * 60 * 1000L)).toString() + BaseApplication.application.getString(R.string.TimeUtil_res_id_18)
        } else if (timePast < 48 * 60 * 60 * 1000L) {
            stamp = BaseApplication.application.getString(R.string.TimeUtil_res_id_19)
        } else {
            // Beyond 48 hours, a stamp inside the current year's bounds shows only month and day,
            // and any other stamp shows the full date.
            val currentYearStart = DateUtil.currentYearStart
            val currentYearEnd = DateUtil.currentYearEnd
            stamp = if (currentYearStart <= timeInMills && timeInMills <= currentYearEnd) {
                DateUtil.formatMonthDay(Date(timeInMills))
            } else {
                DateUtil.formatDateYmd(timeInMills)
            }
        }
        return stamp
    }

    /**
     * 获得距今的天数(今天算作1天)
     */
    @JvmStatic
    fun getDaysFromNow(t: Long): Int {
        // Sets the clock to the start of today; the millisecond field is not cleared. For a t that
        // is 30 hours before that point: 30 / 24 = 1, then +1 gives 2, then +1 gives 3. Any t at
        // or after that point gives 1.
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        val now = calendar.timeInMillis
        return if (now > t) (((now - t) / (24 * 60 * 60 * 1000) + 1).toInt() + 1) else 1
    }

    /**
     * 根据与服务器的时间偏差校正后得到服务器的时间
     */
    @JvmStatic
    val currentServerTime: Long
        get() {
            // -1 means the offset has not been loaded. It is loaded once from StatisticData and
            // cached in GlobalSettings, and the result is the local clock plus the offset: an
            // offset of 2000 adds two seconds.
            if (GlobalSettings.lastSyncTime == -1L) {
                GlobalSettings.lastSyncTime = StatisticData.instance.syncOffsetTime2
            }
            return System.currentTimeMillis() + GlobalSettings.lastSyncTime
        }

    @JvmStatic
    fun formatWeekdayDateTime(t: Long): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = t
        val longDate = SimpleDateFormat(BaseApplication.application.getString(R.string.TimeUtil_res_id_12)).format(t)
        // Inserts the resource text at the first space, then inserts the weekday name two
        // positions later. With a one-character insert, the name lands just after the original
        // space: "AAA BBB" becomes "AAAX " followed by the name and then "BBB".
        val indexOfSpace = longDate.indexOf(' ')
        val stringBuilder = StringBuilder(longDate)
        stringBuilder.insert(indexOfSpace, BaseApplication.application.getString(R.string.TimeUtil_res_id_20))
        stringBuilder.insert(indexOfSpace + 2, weekdayNames[calendar[Calendar.DAY_OF_WEEK] - 1])

        return stringBuilder.toString()
    }

    /**
     * 格式化日期的显示
     *
     * @param timeInMills 日期的毫秒值
     * @param style       日期显示的风格样式，有0、1、2风格
     */
    fun formatDate(timeInMills: Long, style: Int): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timeInMills

        //计算天
        val year = calendar[Calendar.YEAR]
        // The month is shifted to 1-based for display, and day becomes 0 for Sunday through 6 for
        // Saturday.
        val month = calendar[Calendar.MONTH] + 1
        val date = calendar[Calendar.DATE]
        val day = calendar[Calendar.DAY_OF_WEEK] - 1
        //计算时间
        calendar[Calendar.HOUR_OF_DAY]
        calendar[Calendar.MINUTE]
        calendar[Calendar.SECOND]
        val formattedDate: String
        // Style 0 gives unpadded numbers, so month 3 and day 5 print as year.3.5. Style 1 gives
        // zero-padded 03/05. Style 2 gives a weekday label, with Sunday (0) handled by the else
        // branch. Any other style prints the year, month and day with their character suffixes.
        when (style) {
            0 -> formattedDate = "$year.$month.$date"
            1 -> formattedDate = DateUtil.formatDate(calendar.time, "MM/dd")
            2 -> {
                formattedDate = when (day) {
                    1 -> "周 一"
                    2 -> "周 二"
                    3 -> "周 三"
                    4 -> "周 四"
                    5 -> "周 五"
                    6 -> "周 六"
                    else -> "周 日"
                }
            }
            else -> formattedDate = "${year}年${month}月${date}日"
        }
        return formattedDate
    }

    /**
     * Returns only the relative-day word when the date falls in the same year and month and within
     * two days of today. Otherwise it returns the date in the short pattern, prefixed by the year
     * and a suffix when the years differ. Only day-of-month values within one month are compared,
     * so the 1st against the previous month's 31st still gets the date format.
     */
    fun formatRelativeDay(timeInMills: Long): String {
        var date = ""
        val today = Calendar.getInstance()
        val daysAgo = Calendar.getInstance()
        daysAgo.timeInMillis = timeInMills

        //月份和日期不一致，则追加日期显示
        if (today[Calendar.YEAR] != daysAgo[Calendar.YEAR]) {
            date += "" + daysAgo[Calendar.YEAR] + BaseApplication.application.getString(R.string.TimeUtil_res_id_13)
        } else {
            if (today[Calendar.MONTH] == daysAgo[Calendar.MONTH]) {
                val daysOfToday = today[Calendar.DATE]
                val daysOfDaysAgo = daysAgo[Calendar.DATE]
                // If today is the 10th and the target is the 8th, dayDiff is -2 and the index is
                // 0.
                val dayDiff = daysOfDaysAgo - daysOfToday
                if (Math.abs(dayDiff) <= 2) {
                    return relativeDayNames[dayDiff + 2]
                }
            }
        }
        date += DateUtil.formatDate(daysAgo.time, BaseApplication.application.getString(R.string.TimeUtil_res_id_15))
        return date
    }

    fun formatDotDate(timeInMillis: Long): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timeInMillis
        // Month and day are zero-padded, as in yyyy.03.05. formatDateTime and formatSlashDate
        // below use the same approach with their own patterns.
        return SimpleDateFormat("yyyy.MM.dd").format(calendar.time)
    }

    @JvmStatic
    fun formatDateTime(timeInMillis: Long): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timeInMillis
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.time)
    }

    fun formatSlashDate(timeInMillis: Long): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timeInMillis
        return SimpleDateFormat("yyyy/MM/dd").format(calendar.time)
    }

    fun formatHourMinute(t: Long): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = t
        return SimpleDateFormat(BaseApplication.application.getString(R.string.TimeUtil_res_id_21)).format(t)
    }

    /**
     * 格式化日期，返回相对时间的格式化字符串
     *
     * @param timeInMills  毫秒
     * @param isLongFormat 是否返回长时间的格式
     */
    fun formatDateRelative(timeInMills: Long, isLongFormat: Boolean): String {
        // Unlike formatRelativeDay, this does not return early. The relative word stays as a
        // prefix, and the formatted date is always appended after it.
        var date = ""
        val today = Calendar.getInstance()
        val daysAgo = Calendar.getInstance()
        daysAgo.timeInMillis = timeInMills

        //月份和日期不一致，则追加日期显示
        if (today[Calendar.YEAR] != daysAgo[Calendar.YEAR]) {
            date += "" + daysAgo[Calendar.YEAR] + BaseApplication.application.getString(R.string.TimeUtil_res_id_13)
        } else {
            if (today[Calendar.MONTH] == daysAgo[Calendar.MONTH]) {
                val daysOfToday = today[Calendar.DATE]
                val daysOfDaysAgo = daysAgo[Calendar.DATE]
                val dayDiff = daysOfDaysAgo - daysOfToday
                if (Math.abs(dayDiff) <= 2) {
                    date = relativeDayNames[dayDiff + 2]
                }
            }
        }
        // The long or short resource pattern is chosen by isLongFormat; formatLongDate passes true
        // and formatShortDate passes false.
        val format = if (isLongFormat) BaseApplication.application.getString(R.string.TimeUtil_res_id_14) else BaseApplication.application.getString(R.string.TimeUtil_res_id_15)
        date += DateUtil.formatDate(daysAgo.time, format)
        return date
    }
}
