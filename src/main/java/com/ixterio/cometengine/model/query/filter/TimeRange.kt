/*
 * Converts a column's time range into epoch milliseconds. Each bound is an absolute "yyyy/MM/dd
 * HH:mm:ss.SSS" string, a relative "now±N<unit>[/<unit>]" expression or, in any other mode, a raw
 * millisecond number. fromTimeMillis and toTimeMillis are recomputed on every read through
 * getTimeMillis, so relative bounds follow the current clock. Relative strings go to
 * parseRelativeTime, which shifts a Calendar from now and snaps it to the start or end of the
 * rounding unit, depending on which bound is asked for.
 */
package com.ixterio.cometengine.model.query.filter

import androidx.annotation.Keep
import unnamed.CardEngineLogger
import unnamed.DateUtil
import java.util.Calendar
import java.util.regex.Pattern

/**
 * 时间范围过滤器
 */
@Keep
data class TimeRange(
    /**
     * 列
     */
    val column: String,
    /**
     * 模式
     *  - [MODE_RELATIVE] 如: now-1m/m，now-0d/d
     *  - [MODE_ABSOLUTE] 如: 2022/01/01 14:58:11.890
     */
    val mode: String,
    /**
     * 起始时间 [from]
     *  - 如果模式为相对时间
     *      - 常用的值：
     *          - now-1d/d
     *          - now-1w
     *          - now-1m
     *  - 如果模式为绝对时间，则是格式为：yyyy/MM/dd HH:mm:ss.SSS
     */
    val from: String?,
    /**
     * 结束时间 [to]
     *  - 如果模式为相对时间
     *      - 常用的值：
     *          - now
     *          - now+1d/d
     *          - now+1w
     *          - now+1m
     *  - 如果模式为绝对时间，则是格式为：yyyy/MM/dd HH:mm:ss.SSS
     */
    val to: String?
) {

    /**
     * 开始时间
     */
    val fromTimeMillis: Long?
        get() = getTimeMillis(from, true)

    /**
     * 结束时间
     */
    val toTimeMillis: Long?
        get() = getTimeMillis(to, false)

    companion object {
        /**
         * 模式相对时间
         */
        const val MODE_RELATIVE = "Relative"

        /**
         * 模式绝对时间
         */
        const val MODE_ABSOLUTE = "Absolute"

        /**
         * 默认时间格式
         */
        const val DEFAULT_DATA_FORMAT = "yyyy/MM/dd HH:mm:ss.SSS"

        /**
         * 分组粒度 - 按日
         */
        const val RESOLUTION_DAILY = "Daily"

        /**
         * 分组粒度 - 按周
         */
        const val RESOLUTION_WEEKLY = "Weekly"

        /**
         * 分组粒度 - 按月
         */
        const val RESOLUTION_MONTHLY = "Monthly"

        /**
         * 分组粒度 - 按季度
         */
        const val RESOLUTION_QUARTERLY = "Quarterly"

        /**
         * 分组粒度 - 按年
         */
        const val RESOLUTION_ANNUAL = "Annual"

        // These current-period presets match only in relative mode when from and to both equal the
        // same string, as isSameRelativeTime checks.
        private const val RELATIVE_CURRENT_MONTH = "now-0m/m"

        private const val RELATIVE_CURRENT_WEEK = "now-0w/w"

        private const val RELATIVE_CURRENT_QUARTER = "now-0q/q"

        private const val RELATIVE_CURRENT_YEAR = "now-0y/y"

        private const val RELATIVE_TODAY = "now-0d/d"

        // A bare "now" resolves to the current time with no rounding; its length is also the
        // offset where the signed amount starts.
        private const val RELATIVE_PREFIX = "now"
    }

    private fun getTimeMillis(
        timeStr: String?,
        isStart: Boolean
    ): Long? {
        // A missing bound stays null instead of defaulting to now.
        if (timeStr == null) return null

        // Fallback: an absolute or numeric string that fails to parse leaves this at the current
        // time, because runCatching discards the error.
        var millis = System.currentTimeMillis()
        if (mode == MODE_ABSOLUTE) {
            runCatching {
                millis = DateUtil.parseDate(timeStr, DEFAULT_DATA_FORMAT).time
            }
        } else if (mode == MODE_RELATIVE) {
            return parseRelativeTime(timeStr, isStart)
        } else {
            // 认为是 millis
            runCatching {
                millis = timeStr.toLong()
            }
        }

        return millis
    }

    private fun isSameRelativeTime(
        relativeTime: String
    ): Boolean {
        return isRelativeMode() && relativeTime == to && relativeTime == from
    }

    /**
     * Matches only the exact strings "now-1y/d" to "now-0d/d"; other spellings of the same span do
     * not count.
     */
    fun isRecentOneYear(): Boolean {
        return isRelativeMode() && from == "now-1y/d" && to == "now-0d/d"
    }

    fun isCurrentMonth(): Boolean {
        return isSameRelativeTime(RELATIVE_CURRENT_MONTH)
    }

    fun isCurrentWeek(): Boolean {
        return isSameRelativeTime(RELATIVE_CURRENT_WEEK)
    }

    fun isCurrentYear(): Boolean {
        return isSameRelativeTime(RELATIVE_CURRENT_YEAR)
    }


    fun isToday(): Boolean {
        return isSameRelativeTime(RELATIVE_TODAY)
    }

    fun isRelativeMode(): Boolean {
        return mode == MODE_RELATIVE
    }

    /**
     * Reads the first run of digits as the amount and ignores the sign, so "-12m/m" gives 12; with
     * no digits the amount is 0.
     */
    private fun parseCounts(text: String): Int {
        val pattern = Pattern.compile("\\d+")
        val matcher = pattern.matcher(text)

        if (matcher.find()) {
            return matcher.group().toInt()
        }
        return 0
    }

    /**
     * Accepts "now", optionally followed by a sign, digits, one of d, w, m, q, y and an optional
     * "/" with a rounding letter. Anything else is logged and resolves to the current time.
     */
    private fun parseRelativeTime(timeStr: String, isStart: Boolean): Long {
        var timeMillis = System.currentTimeMillis()

        if (timeStr == RELATIVE_PREFIX) {
            return timeMillis
        } else if (Pattern.compile("${RELATIVE_PREFIX}([+\\-]\\d+[mwqdy](/[mwqdy])?)?").matcher(timeStr).matches()) {
            val value = timeStr.substring(RELATIVE_PREFIX.length)
            var counts = parseCounts(value)

            // Any string without "+" counts backward, so "now-3d" gives -3.
            if (!timeStr.contains("+")) {
                counts = -counts
            }

            val recentCal = Calendar.getInstance()

            // For "now-1y/d", unitPart is "-1y" and roundPart is "d"; without a "/", roundPart
            // falls back to the whole unitPart, such as "-1y".
            val unitPart = value.substringBefore("/")
            val roundPart = value.substringAfter("/", unitPart)
            // When the letters differ, the shift is applied here by the unit letter and counts is
            // zeroed. The rounding branch below then only snaps and does not move the date again.
            if (roundPart.last() != unitPart.last()) {
                when (unitPart.last()) {
                    'd' -> recentCal.add(Calendar.DAY_OF_YEAR, counts)
                    'w' -> recentCal.add(Calendar.WEEK_OF_YEAR, counts)
                    'm' -> recentCal.add(Calendar.MONTH, counts)
                    'q' -> recentCal.add(Calendar.MONTH, counts * 3)
                    'y' -> recentCal.add(Calendar.YEAR, counts)
                }
                counts = 0
            }

            // The count moves by the letter before "/", and the rounding goes by the letter after
            // "/", or the same letter when there is none. So "now-1y/d" moves back one year and
            // rounds to the day.
            if (roundPart.contains("d")) {
                // 按日加减
                recentCal.add(Calendar.DAY_OF_YEAR, counts)
            } else if (roundPart.contains("w")) {
                // 按周加减
                recentCal.add(Calendar.WEEK_OF_YEAR, counts)
                // Maps Calendar's Sunday=1…Saturday=7 to Monday=1…Sunday=7, so weeks run Monday to
                // Sunday whatever the locale's first day is.
                var localDay = recentCal.get(Calendar.DAY_OF_WEEK) - 1
                if (localDay == 0) {
                    localDay = 7
                }

                // A Wednesday (3) moves back 2 days to Monday for the start, or forward 4 days to
                // Sunday for the end.
                if (isStart) {
                    val startDays = 1 - localDay
                    recentCal.add(Calendar.DATE, startDays)
                } else {
                    val endDays = 7 - localDay
                    recentCal.add(Calendar.DATE, endDays)
                }
            } else if (roundPart.contains("m")) {
                // 按月加减
                recentCal.add(Calendar.MONTH, counts)
                // 每月1号开始
                if (isStart) {
                    recentCal.set(Calendar.DATE, 1)
                } else {
                    // Stepping into the next month and then setting day 0 resolves, through
                    // lenient Calendar, to the last day of the shifted month; a February date goes
                    // to March and then back to February's last day.
                    recentCal.add(Calendar.MONTH, 1)
                    recentCal.set(Calendar.DATE, 0)
                }
            } else if (roundPart.contains("q")) {
                recentCal.add(Calendar.MONTH, counts * 3)
                if (isStart) {
                    // DateUtil supplies the quarter boundary; the time of day is overwritten again
                    // below in either case.
                    recentCal.timeInMillis = DateUtil.getQuarterStart(recentCal.timeInMillis)
                } else {
                    recentCal.timeInMillis = DateUtil.getQuarterEnd(recentCal.timeInMillis)
                }
            } else if (roundPart.contains("y")) {
                recentCal.add(Calendar.YEAR, counts)
                if (isStart) {
                    // Calendar months are zero-based, so 0 is January and 11 is December;
                    // milliseconds are left for the step below.
                    recentCal.set(recentCal.get(Calendar.YEAR), 0, 1, 0, 0, 0)
                } else {
                    recentCal.set(recentCal.get(Calendar.YEAR), 11, 31, 23, 59, 59)
                }
            }

            // Every matched pattern ends by forcing the time of day, so a start becomes
            // 00:00:00.000 and an end 23:59:59.999; "now-0d/d" as the to bound gives today at
            // 23:59:59.999.
            if (isStart) {
                recentCal.set(Calendar.HOUR_OF_DAY, 0)
                recentCal.set(Calendar.MINUTE, 0)
                recentCal.set(Calendar.SECOND, 0)
                recentCal.set(Calendar.MILLISECOND, 0)
            } else {
                recentCal.set(Calendar.HOUR_OF_DAY, 23)
                recentCal.set(Calendar.MINUTE, 59)
                recentCal.set(Calendar.SECOND, 59)
                recentCal.set(Calendar.MILLISECOND, 999)
            }
            timeMillis = recentCal.timeInMillis
        } else {
            // Unsupported strings are only logged, and the caller still gets the current time.
            CardEngineLogger.instance.warn("CulEngine", "Not support timeStr: $timeStr")
        }
        return timeMillis
    }

    /**
     * 被按什么时间单位计算
     */
    fun getRelativeBy(): String? {
        // Only from is inspected, unless it is null; then to is used.
        val rangeStr = from ?: to

        if (rangeStr == null) {
            return null
        }

        return if (isRelativeMode()) {
            if (rangeStr.length > RELATIVE_PREFIX.length) {
                val value = rangeStr.substring(RELATIVE_PREFIX.length)
                // Letters are tested in the order d, w, m, q, y, ignoring case, so the first one
                // present in that order wins regardless of position: both "now-1y/d" and
                // "now-1d/m" report "day".
                if (value.contains("d", true)) {
                    "day"
                } else if (value.contains("w", true)) {
                    "week"
                } else if (value.contains("m", true)) {
                    "month"
                } else if (value.contains("q", true)) {
                    "quarter"
                } else if (value.contains("y", true)) {
                    "year"
                } else {
                    "day"
                }
            } else {
                "day"
            }
        } else {
            // Absolute and numeric ranges have no relative unit.
            null
        }

    }
}
