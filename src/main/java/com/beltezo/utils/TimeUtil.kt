/*
 * Turns millisecond timestamps into display strings: labels relative to today, minutes or hours
 * ago, weekday names and several fixed patterns. Most labels and patterns come from string
 * resources read through BaseApplication.context. The relative-day and weekday arrays are read
 * once, when the object is first used. Calendar-based methods use the device's default time zone
 * and locale. getCurrentTimeWithOffset loads a stored clock offset into TransConfig on first need
 * and adds it to the system time.
 */
package com.beltezo.utils

import com.zenlanix.lib.base.R
import com.beltezo.BaseApplication
import unnamed.TransConfig
import com.beltezo.data.kv.StatisticData
import kotlin.jvm.JvmStatic
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object TimeUtil {
    /**
     * Indexed by day difference plus two: index 0 is two days before today, 2 is today and 4 is
     * two days after. Built on first access, so BaseApplication.context must already be set.
     */
    private val relativeDayNames = arrayOf(
        BaseApplication.context.getString(R.string.TimeUtil_res_id_0),
        BaseApplication.context.getString(R.string.TimeUtil_res_id_1),
        BaseApplication.context.getString(R.string.TimeUtil_res_id_2),
        BaseApplication.context.getString(R.string.TimeUtil_res_id_3),
        BaseApplication.context.getString(R.string.TimeUtil_res_id_4)
    )
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so index 0 is Sunday and 6 is Saturday.
     */
    private val weekDayNames = arrayOf(
        BaseApplication.context.getString(R.string.TimeUtil_res_id_5),
        BaseApplication.context.getString(R.string.TimeUtil_res_id_6),
        BaseApplication.context.getString(R.string.TimeUtil_res_id_7),
        BaseApplication.context.getString(R.string.TimeUtil_res_id_8),
        BaseApplication.context.getString(R.string.TimeUtil_res_id_9),
        BaseApplication.context.getString(R.string.TimeUtil_res_id_10),
        BaseApplication.context.getString(R.string.TimeUtil_res_id_11)
    )

    @JvmStatic
    fun formatDateLong(timeInMills: Long): String {
        return formatDateWithRelative(timeInMills, true)
    }


    @JvmStatic
    fun formatDateShort(timeInMills: Long): String {
        return formatDateWithRelative(timeInMills, false)
    }

    @JvmStatic
    fun formatTimeAgo(timeInMills: Long): String {
        val curTime = System.currentTimeMillis()
        val timeSub = curTime - timeInMills
        val min = timeSub / 60000
        val hour = timeSub / 3600000
        // Under 16 minutes gives one fixed label, and future times, whose difference is negative,
        // land here too. From 16 to 59 minutes the whole minute count is prefixed, so 2,700,000 ms
        // gives "45" plus a suffix. Hours work the same way up to 24 hours, and one label covers
        // up to 48 hours.
        return if (timeSub < 16 * 60 * 1000L) {
            BaseApplication.context.getString(R.string.TimeUtil_res_id_16)
        } else if (timeSub < 60 * 60 * 1000L) {
            min.toString() + BaseApplication.context.getString(R.string.TimeUtil_res_id_17)
        } else if (timeSub < 24 * 60 * 60 * 1000L) {
            hour.toString() + BaseApplication.context.getString(R.string.TimeUtil_res_id_18)
        } else if (timeSub < 2 * 24 * 60 * 60 * 1000L) {
            BaseApplication.context.getString(R.string.TimeUtil_res_id_19)
        } else {
            // Older times show month and day inside the current year, otherwise year, month and
            // day.
            val yearStart = DateUtils.getCurrentYearBeginTime()
            val yearEnd = DateUtils.getCurrentYearEndTime()
            return if (yearStart <= timeInMills && timeInMills <= yearEnd) {
                DateUtils.formatMonthDay(Date(timeInMills))
            } else
                DateUtils.formatYearMonthDay(timeInMills)
        }
    }

    @JvmStatic
    fun getDaysSinceToday(preTime: Long): Int {
        val cal = Calendar.getInstance()
        cal.set(Calendar.HOUR_OF_DAY, 0)
        cal.set(Calendar.MINUTE, 0)
        cal.set(Calendar.SECOND, 0)
        cal.set(Calendar.MILLISECOND, 0)
        val today = cal.timeInMillis
        // Today counts as 1, and each started 24-hour block before midnight adds one. Any time at
        // or after midnight, future ones included, returns 1. One ms before midnight gives (0 /
        // 86400000 + 1) + 1 = 2, and 24 h plus 1 ms before gives 3.
        if (today > preTime) {
            val day = ((today - preTime - 1) / (24 * 60 * 60 * 1000) + 1).toInt()
            return day + 1
        }
        return 1
    }

    @JvmStatic
    fun getCurrentTimeWithOffset(): Long {
        // -1 marks the offset as not loaded; after one read from StatisticData the value in
        // TransConfig is reused.
        if (TransConfig.timeOffset == -1L) {
            TransConfig.timeOffset = StatisticData.getTimeOffset()
        }
        return System.currentTimeMillis() + TransConfig.timeOffset
    }

    @JvmStatic
    fun formatDateTimeWithWeekday(timeInMillis: Long): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timeInMillis

        val formatter = SimpleDateFormat(BaseApplication.context.getString(R.string.TimeUtil_res_id_12))
        val ret = formatter.format(timeInMillis)

        // A label is inserted at the first space of the formatted text, then the weekday name two
        // characters past where that label starts.
        val blankIndex = ret.indexOf(' ')
        val buffer = StringBuilder(ret)
        buffer.insert(blankIndex, BaseApplication.context.getString(R.string.TimeUtil_res_id_20))
        buffer.insert(blankIndex + 2, weekDayNames[calendar[Calendar.DAY_OF_WEEK] - 1])
        return buffer.toString()
    }

    fun formatDateWithStyle(timeInMills: Long, style: Int): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timeInMills

        val year = calendar[Calendar.YEAR]
        // Calendar.MONTH is zero-based, hence the +1; months and days are not zero-padded in style
        // 0 or the default style.
        val month = calendar[Calendar.MONTH] + 1
        val day = calendar[Calendar.DAY_OF_MONTH]
        val weekDay = calendar[Calendar.DAY_OF_WEEK] - 1
        val hour = calendar[Calendar.HOUR_OF_DAY]
        val minute = calendar[Calendar.MINUTE]
        val second = calendar[Calendar.SECOND]

        // style: 0 = yyyy.M.d, 1 = MM/dd, 2 = weekday, others = yyyy年M月d日
        return when (style) {
            0 -> {
                "$year.$month.$day"
            }
            1 -> DateUtils.convertDateToStr(calendar.time, "MM/dd")
            2 -> {
                // DAY_OF_WEEK starts at 1 for Sunday, so weekDay runs from 0 (Sunday) to 6
                // (Saturday).
                when (weekDay) {
                    0 -> "周 日"
                    1 -> "周 一"
                    2 -> "周 二"
                    3 -> "周 三"
                    4 -> "周 四"
                    5 -> "周 五"
                    6 -> "周 六"
                    else -> "周 日"
                }
            }
            else -> "${year}年${month}月${day}日"
        }
    }

    fun formatRelativeDate(timeInMills: Long): String {
        val curCalendar = Calendar.getInstance()
        val preCalendar = Calendar.getInstance()
        preCalendar.timeInMillis = timeInMills
        //year part
        val curYear = curCalendar[Calendar.YEAR]
        val preYear = preCalendar[Calendar.YEAR]
        // Within the same year and month, a day within two of today returns only its relative
        // name, with no month or day. All other cases get the month-day pattern, prefixed by the
        // year and a label when the year differs. Adjacent days in different months never get a
        // relative name.
        val year = if (curYear != preYear) {
            "${preYear}${BaseApplication.context.getString(R.string.TimeUtil_res_id_13)}"
        } else {
            val curMonth = curCalendar[Calendar.MONTH]
            val preMonth = preCalendar[Calendar.MONTH]
            if (curMonth == preMonth) {
                val curDay = curCalendar[Calendar.DAY_OF_MONTH]
                val preDay = preCalendar[Calendar.DAY_OF_MONTH]
                val dayDiff = preDay - curDay
                if (Math.abs(dayDiff) <= 2) {
                    // With today the 10th and a preDay of 8, dayDiff is -2, which selects index 0.
                    return relativeDayNames[dayDiff + 2]
                }
            }
            ""
        }
        val monthDay =
            DateUtils.convertDateToStr(preCalendar.time, BaseApplication.context.getString(R.string.TimeUtil_res_id_15))
        return year + monthDay
    }

    /**
     * 转换时间为yyyy.MM.dd格式
     */
    fun formatDotDate(timeInMillis: Long): String? {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timeInMillis
        // A new formatter on each call means no SimpleDateFormat instance, which is not
        // thread-safe, is shared.
        val formatter = SimpleDateFormat("yyyy.MM.dd")
        return formatter.format(calendar.time)
    }

    /**
     * 转换时间为yyyy-MM-dd HH:mm:ss格式
     */
    fun formatDateTime(timeInMillis: Long): String? {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timeInMillis
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return formatter.format(calendar.time)
    }

    /** The list time of a message or transaction: yyyy-MM-dd HH:mm:ss. */
    @JvmStatic
    fun formatTime(timeInMillis: Long): String = formatDateTime(timeInMillis) ?: ""

    fun formatFullDate(timeInMillis: Long): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timeInMillis

        val formatter = SimpleDateFormat(BaseApplication.context.getString(R.string.TimeUtil_res_id_21))
        return formatter.format(timeInMillis)
    }

    fun formatDateWithRelative(timeInMills: Long, isLongStyle: Boolean): String {
        val curCalendar = Calendar.getInstance()
        val preCalendar = Calendar.getInstance()
        preCalendar.timeInMillis = timeInMills
        //year part
        val curYear = curCalendar[Calendar.YEAR]
        val preYear = preCalendar[Calendar.YEAR]
        // Uses the same year, month and day tests as formatRelativeDate, but the relative name
        // only prefixes the text; the month-day part is always appended.
        val year = if (curYear != preYear) {
            "$preYear${BaseApplication.context.getString(R.string.TimeUtil_res_id_13)}"
        } else {
            val curMonth = curCalendar[Calendar.MONTH]
            val preMonth = preCalendar[Calendar.MONTH]
            if (curMonth == preMonth) {
                val curDay = curCalendar[Calendar.DAY_OF_MONTH]
                val preDay = preCalendar[Calendar.DAY_OF_MONTH]
                val dayDiff = preDay - curDay
                if (Math.abs(dayDiff) <= 2) {
                    relativeDayNames[dayDiff + 2]
                } else {
                    ""
                }
            } else {
                ""
            }
        }
        // isLongStyle picks the resource pattern for the month-day part; formatDateLong passes
        // true and formatDateShort passes false.
        val format = if (isLongStyle) {
            BaseApplication.context.getString(R.string.TimeUtil_res_id_14)
        } else {
            BaseApplication.context.getString(R.string.TimeUtil_res_id_15)
        }
        return year + DateUtils.convertDateToStr(preCalendar.time, format)
    }
}
