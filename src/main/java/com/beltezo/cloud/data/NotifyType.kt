/*
 * Lists reminder repeat frequencies, each with a sort order, a stored string value and a display
 * title, and tells which picker wheels (year, month, week, day, hour, minute) a frequency shows;
 * every constant shows the hour and minute wheels. The companion lookups map a stored order or
 * value back to a constant, falling back to a default when nothing matches.
 */
package com.beltezo.cloud.data

import androidx.annotation.Keep

/**
 * 提醒频率
 * @property order 排列顺序
 * @property value String 值
 * @property title String 选项标题
 */
@Keep
enum class NotifyType(val order: Int, val value: String, val title: String) {
    /**
     * order runs 0 through 9 in declaration order, which findByOrder matches on; value is the
     * string findByValue compares exactly.
     */
    NO_REPEAT(0, "No_Repeat", "无提醒"),
    ONE_TIME(1, "One_Time", "仅提醒一次"),
    EVERY_DAY(2, "Every_Day", "每天一次"),
    WEEK_DAY(3, "Week_Day", "工作日提醒"),
    EVERY_WEEK(4, "Every_Week", "每周一次"),
    EVERY_MONTH(5, "Every_Month", "每月一次"),
    EVERY_YEAR(6, "Every_Year", "每年一次"),
    /**
     * Shares the week wheel with EVERY_WEEK and, like it, has no day wheel.
     */
    EVERY_TWO_WEEK(7, "Every_Two_Week", "每两周一次"),
    EVERY_SEASON(8, "Every_Season", "每季度一次"),
    EVERY_HALF_YEAR(9, "Every_Half_Year", "每半年一次");

    /**
     * 是否包含年
     * @return Boolean
     */
    fun isContainYearWheel(): Boolean = (this == NO_REPEAT || this == ONE_TIME)

    /**
     * 是否包含月
     * @return Boolean
     */
    fun isContainMonthWheel(): Boolean =
        (this == NO_REPEAT || this == ONE_TIME || this == EVERY_YEAR)

    /**
     * 是否包含周
     * @return Boolean
     */
    fun isContainWeekWheel(): Boolean = (this == EVERY_WEEK || this == EVERY_TWO_WEEK)

    /**
     * 是否包含日
     * @return Boolean
     */
    fun isContainDayWheel(): Boolean = (this == NO_REPEAT || this == ONE_TIME
            || this == EVERY_MONTH || this == EVERY_YEAR
            || this == EVERY_SEASON || this == EVERY_HALF_YEAR)

    /**
     * 是否包含时
     * @return Boolean
     */
    fun isContainHourWheel(): Boolean = (this == NO_REPEAT || this == ONE_TIME
            || this == EVERY_DAY || this == WEEK_DAY || this == EVERY_WEEK
            || this == EVERY_MONTH || this == EVERY_YEAR
            || this == EVERY_TWO_WEEK || this == EVERY_SEASON || this == EVERY_HALF_YEAR)

    /**
     * 是否包含分
     * @return Boolean
     */
    fun isContainMinuteWheel(): Boolean = (this == NO_REPEAT || this == ONE_TIME
            || this == EVERY_DAY || this == WEEK_DAY || this == EVERY_WEEK
            || this == EVERY_MONTH || this == EVERY_YEAR
            || this == EVERY_TWO_WEEK || this == EVERY_SEASON || this == EVERY_HALF_YEAR)

    /**
     * findByOrder returns default for a null order or one outside 0 to 9, e.g. findByOrder(12,
     * EVERY_DAY) gives EVERY_DAY; findByValue is case-sensitive, so "every_day" or null falls back
     * to NO_REPEAT unless another default is passed.
     */
    companion object {
        /**
         * 按排列顺序查找
         * @param order Int?
         * @param default NotifyType
         * @return NotifyType
         */
        fun findByOrder(order: Int?, default: NotifyType): NotifyType =
            NotifyType.values().firstOrNull { (null != order && it.order == order) } ?: default

        /**
         * 找值
         * @param value String?
         * @param default NotifyType
         * @return NotifyType
         */
        fun findByValue(value: String?, default: NotifyType = NO_REPEAT): NotifyType =
            NotifyType.values().firstOrNull { it.value == value } ?: default
    }
}
