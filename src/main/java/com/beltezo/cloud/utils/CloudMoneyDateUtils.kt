/*
 * Computes the bounds of statistics periods (week, month, quarter and year), whose starts are
 * shifted by a configured day of month and day of week. The statisticsTime property parses the
 * configuration JSON from CloudBookConfigManager on every access, so the current* getters reflect
 * it at once. The month, quarter and year helpers share one pattern: move the timestamp back
 * monthStart - 1 days, take the DateUtils boundary, then move forward by the same number of days.
 * Weeks are computed directly with Calendar. All Calendar work uses the device's default time
 * zone.
 */
package com.beltezo.cloud.utils

import com.zenlanix.tlog.TLog
import com.beltezo.cloud.manager.CloudBookConfigManager
import com.beltezo.cloud.ui.report.bean.StatisticsTime
import com.beltezo.utils.DateUtils
import com.beltezo.utils.GsonUtil
import java.text.SimpleDateFormat
import java.util.Calendar

object CloudMoneyDateUtils {

    /**
     * 格式化时间，按照format规范格式化
     */
    fun formatTime(timestamp: Long, format: String?): String {
        // A new formatter is built on each call. A null or invalid pattern makes the constructor
        // throw.
        val dateFormat = SimpleDateFormat(format)
        return dateFormat.format(timestamp)
    }

    /**
     * 获取当前月份开始时间
     */
    val currentMonthStart: Long
        get() = getMonthStart(statisticsTime.monthStart, System.currentTimeMillis())

    /**
     * 获取当前月份结束时间
     */
    val currentMonthEnd: Long
        get() = getMonthEnd(statisticsTime.monthStart, System.currentTimeMillis())

    /**
     * 获取当前季度开始时间
     */
    val currentQuarterStart: Long
        get() = getQuarterStart(statisticsTime.monthStart, System.currentTimeMillis())

    /**
     * 获取当前季度结束时间
     */
    val currentQuarterEnd: Long
        get() = getQuarterEnd(statisticsTime.monthStart, System.currentTimeMillis())

    /**
     * 获取当前周开始时间
     */
    val currentWeekStart: Long
        get() = getWeekStartOf(0)

    /**
     * 获取当前周结束时间
     */
    val currentWeekEnd: Long
        get() = getWeekEndOf(0)

    /**
     * 获取当前年份开始时间
     */
    val currentYearStart: Long
        get() = getYearStart(statisticsTime.monthStart, System.currentTimeMillis())

    /**
     * 获取当前年份结束时间
     */
    val currentYearEnd: Long
        get() = getYearEnd(statisticsTime.monthStart, System.currentTimeMillis())

    /**
     * 获取指定时间的月份开始时间
     *
     * @param monthStart 统计周期的月起始日期
     */
    fun getMonthStart(monthStart: Int, timeStamp: Long): Long {
        val cal = Calendar.getInstance()
        cal.timeInMillis = timeStamp
        // With monthStart 10, the timestamp moves back 9 days before DateUtils.monthStartOf and
        // forward 9 days after it, so a boundary on the 1st becomes the 10th. With monthStart 1,
        // both shifts are zero.
        cal.add(Calendar.DAY_OF_MONTH, -monthStart + 1)
        val result = DateUtils.monthStartOf(cal.timeInMillis)
        cal.timeInMillis = result
        cal.add(Calendar.DAY_OF_MONTH, monthStart - 1)
        return cal.timeInMillis
    }

    /**
     * 获取指定时间的月份结束时间
     *
     * @param monthStart 统计周期的月起始日期
     */
    fun getMonthEnd(monthStart: Int, timeStamp: Long): Long {
        val cal = Calendar.getInstance()
        cal.timeInMillis = timeStamp
        cal.add(Calendar.DAY_OF_MONTH, -monthStart + 1)
        val result = DateUtils.monthEndOf(cal.timeInMillis)
        cal.timeInMillis = result
        // The same shift is reused, so start and end stay aligned with getMonthStart for any
        // monthStart.
        cal.add(Calendar.DAY_OF_MONTH, monthStart - 1)
        return cal.timeInMillis
    }

    /**
     * 获取指定时间的季度开始时间
     *
     * @param monthStart 统计周期的月起始日期
     */
    fun getQuarterStart(monthStart: Int, timeStamp: Long): Long {
        val cal = Calendar.getInstance()
        cal.timeInMillis = timeStamp
        cal.add(Calendar.DAY_OF_MONTH, -monthStart + 1)
        val result = DateUtils.quarterStartOf(cal.timeInMillis)
        cal.timeInMillis = result
        cal.add(Calendar.DAY_OF_MONTH, monthStart - 1)
        return cal.timeInMillis
    }

    /**
     * 获取指定时间的季度结束时间
     *
     * @param monthStart 统计周期的月起始日期
     */
    fun getQuarterEnd(monthStart: Int, timeStamp: Long): Long {
        // Unlike the other end helpers, this takes the quarter start, adds three months and
        // subtracts one millisecond. The result is therefore the last instant before the following
        // quarter's start.
        val start = getQuarterStart(monthStart, timeStamp)
        val cal = Calendar.getInstance()
        cal.timeInMillis = start
        cal.add(Calendar.MONTH, 3)
        return cal.timeInMillis - 1
    }

    /**
     * 获取指定时间的年份开始时间
     *
     * @param monthStart 统计周期的月起始日期
     */
    fun getYearStart(monthStart: Int, timeStamp: Long): Long {
        val cal = Calendar.getInstance()
        cal.timeInMillis = timeStamp
        cal.add(Calendar.DAY_OF_MONTH, -monthStart + 1)
        val result = DateUtils.yearStartOf(cal.timeInMillis)
        cal.timeInMillis = result
        cal.add(Calendar.DAY_OF_MONTH, monthStart - 1)
        return cal.timeInMillis
    }

    /**
     * 获取指定时间的年份结束时间
     *
     * @param monthStart 统计周期的月起始日期
     */
    fun getYearEnd(monthStart: Int, timeStamp: Long): Long {
        val cal = Calendar.getInstance()
        cal.timeInMillis = timeStamp
        cal.add(Calendar.DAY_OF_MONTH, -monthStart + 1)
        val result = DateUtils.yearEndOf(cal.timeInMillis)
        cal.timeInMillis = result
        cal.add(Calendar.DAY_OF_MONTH, monthStart - 1)
        return cal.timeInMillis
    }

    /**
     * 获取指定年月的统计月起始时间毫秒数（时分秒设置为0）
     *
     * @param year  年
     * @param month 月,从0开始的，(0-11)
     */
    fun getDateMillis(year: Int, month: Int): Long {
        // Each call re-reads the configuration.
        val monthStart = statisticsTime.monthStart
        try {
            val cal = Calendar.getInstance()
            // The day is set to monthStart itself. For example, monthStart 10 and month 2 give the
            // 10th of March at 00:00:00.
            cal.set(year, month, monthStart, 0, 0, 0)
            // set(...) leaves the current millisecond untouched, so it is cleared separately.
            cal[Calendar.MILLISECOND] = 0
            return cal.time.time
        } catch (e: Exception) {
            TLog.error("", "book", "MoneyDateUtils", e)
        }
        // Reached only after an exception was logged, so callers get 0.
        return 0
    }

    /**
     * 获取指定月份结束的毫秒数.
     *
     * @param year  年
     * @param month 月,从0开始的，(0-11)
     */
    fun getMonthEndMillis(year: Int, month: Int): Long {
        val monthStart = getDateMillis(year, month)
        val cal = Calendar.getInstance()
        cal.timeInMillis = monthStart
        cal.add(Calendar.MONTH, 1)
        // With monthStart 10, a start on the 10th of March at 00:00 plus one month minus 1 ms
        // gives the 9th of April at 23:59:59.999.
        return cal.timeInMillis - 1
    }

    /**
     * 获取统计时间的配置
     */
    val statisticsTime: StatisticsTime
        get() {
            val result: StatisticsTime
            val json =
                CloudBookConfigManager.getConfig("report.statistics_time")
            // A missing or empty config falls back to a default-constructed StatisticsTime.
            if (json.isNullOrEmpty()) {
                result = StatisticsTime()
            } else {
                result = GsonUtil.fromJson2(
                    StatisticsTime::class.java,
                    json
                )
            }
            return result
        }

    /**
     * 获取指定时间所在周的开始毫秒数
     *
     * @param weekStart    周起始配置
     * @param milliseconds 毫秒数
     */
    fun getWeekStart(weekStart: Int, milliseconds: Long): Long {
        val cal = Calendar.getInstance()
        // Zero or negative input leaves the calendar at the current time, which is how
        // currentWeekStart passes 0.
        if (milliseconds > 0) {
            cal.timeInMillis = milliseconds
        }
        var dayOfWeek = cal[Calendar.DAY_OF_WEEK]
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7. This remaps it so that the configured
        // first day becomes 1: weekStart 1 makes Monday 1 and Sunday 7, weekStart 6 makes Saturday
        // 1, and any other value keeps Sunday as 1.
        when (weekStart) {
            1 -> {
                dayOfWeek -= 1
                if (dayOfWeek == 0) {
                    dayOfWeek = 7
                }
            }

            6 -> {
                dayOfWeek += 1
                if (dayOfWeek == 1 + 7) {
                    dayOfWeek = 1
                }
            }
        }

        // Stepping back dayOfWeek - 1 days reaches the first day. For example, a Wednesday (4)
        // with weekStart 1 becomes 3 and moves back 2 days to Monday.
        cal.add(
            Calendar.DAY_OF_MONTH,
            -dayOfWeek + 1
        )

        // 设置到最早时间
        cal[Calendar.HOUR_OF_DAY] = 0
        cal[Calendar.MINUTE] = 0
        cal[Calendar.SECOND] = 0
        cal[Calendar.MILLISECOND] = 0
        return cal.timeInMillis
    }

    /**
     * 获取指定时间的周开始时间
     */
    fun getWeekStartOf(milliseconds: Long): Long {
        // The week start is re-read from configuration on every call.
        val weekStart = statisticsTime.weekStart
        return getWeekStart(weekStart, milliseconds)
    }

    /**
     * 获取指定时间所在周的结束毫秒数
     *
     * @param weekStart    周起始配置
     * @param milliseconds 毫秒数
     */
    fun getWeekEnd(weekStart: Int, milliseconds: Long): Long {
        val cal = Calendar.getInstance()
        if (milliseconds > 0) {
            cal.timeInMillis = milliseconds
        }
        var dayOfWeek = cal[Calendar.DAY_OF_WEEK]
        when (weekStart) {
            1 -> {
                dayOfWeek -= 1
                if (dayOfWeek == 0) {
                    dayOfWeek = 7
                }
            }

            6 -> {
                dayOfWeek += 1
                if (dayOfWeek == 1 + 7) {
                    dayOfWeek = 1
                }
            }
        }
        // Moving forward 7 - dayOfWeek days reaches the seventh day. The same Wednesday with
        // weekStart 1 moves forward 4 days to Sunday.
        cal.add(Calendar.DAY_OF_MONTH, -dayOfWeek + 7)

        // 设置为23:59:59.999
        cal[Calendar.HOUR_OF_DAY] = 23
        cal[Calendar.MINUTE] = 59
        cal[Calendar.SECOND] = 59
        cal[Calendar.MILLISECOND] = 999
        return cal.timeInMillis
    }

    /**
     * 获取指定时间的周结束时间
     */
    fun getWeekEndOf(milliseconds: Long): Long {
        val weekStart = statisticsTime.weekStart
        return getWeekEnd(weekStart, milliseconds)
    }

    /**
     * 判断两个时间是否属于同一天，注意这个不能判断是不是同一周
     */
    fun isSameDay(
        currentTimeMillisA: Long,
        currentTimeMillisB: Long
    ): Boolean {
        val a = Calendar.getInstance()
        a.timeInMillis = currentTimeMillisA
        val b = Calendar.getInstance()
        b.timeInMillis = currentTimeMillisB
        // The fields are compared in the default time zone, so the result for the same two
        // instants can differ between zones.
        return (a.get(Calendar.YEAR) == b.get(Calendar.YEAR) // 年份相同
                && a.get(Calendar.MONTH) == b.get(Calendar.MONTH)  // 月份相同
                && a.get(Calendar.DAY_OF_MONTH) == b.get(Calendar.DAY_OF_MONTH))
    }
}
