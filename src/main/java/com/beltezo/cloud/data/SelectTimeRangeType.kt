/*
 * Models a date-range filter choice that can be passed in an Android Parcel. It is either a preset
 * enum constant or a Custom range with explicit start and end dates, which are parceled through
 * LocalDateParceler. A preset turns into a start/end pair relative to a given day. The opt-in is
 * required because kotlin.time.Clock, used to get the default day, is experimental.
 */
@file:OptIn(kotlin.time.ExperimentalTime::class)

package com.beltezo.cloud.data

import android.os.Parcelable
import com.beltezo.utils.LocalDateParceler
import com.beltezo.utils.firstDayOfMonth
import com.beltezo.utils.firstDayOfYear
import com.beltezo.utils.lastDayOfMonth
import com.beltezo.utils.lastDayOfYear
import com.beltezo.utils.months
import com.beltezo.utils.minusDuration
import com.beltezo.utils.years
import kotlin.time.Clock
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler

/**
 * 筛选日期范围类型
 *
 */
sealed interface SelectTimeRangeType : Parcelable {
    /**
     * A display label. Each preset passes it through the enum constructor, and Custom defaults it
     * to "自定义".
     */
    val title: String

    /**
     * 预设
     */
    @Parcelize
    enum class Predefined(override val title: String) : SelectTimeRangeType {
        ALL_TIME("全部时间"),

        /**
         * Leaves the start open and ends on the given day.
         */
        UP_TO_DATA("截止当前"),

        CURRENT_MONTH("本月"),

        LAST_MONTH("上月"),

        CURRENT_YEAR("本年"),

        LAST_YEAR("去年"),

        /**
         * This semicolon ends the constant list so the enum can declare a function.
         */
        ;

        /**
         * 有效的日期范围，如果为空表示没有日期限制
         */
        fun getEffectiveDateRange(day: LocalDate = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).date): Pair<LocalDate?, LocalDate?> {
            // A null on either side means no bound on that side, so ALL_TIME is unbounded on both
            // sides.
            return when (this) {
                ALL_TIME -> null to null
                UP_TO_DATA -> null to day
                CURRENT_MONTH -> day.firstDayOfMonth() to day.lastDayOfMonth()
                // Moves the day back by one month before taking month bounds; the lambda's day
                // shadows the outer parameter.
                LAST_MONTH -> (day.minusDuration(1.months)).let { day ->
                    day.firstDayOfMonth() to day.lastDayOfMonth()
                }

                CURRENT_YEAR -> day.firstDayOfYear() to day.lastDayOfYear()
                // Works the same way as LAST_MONTH, but moves the day back by one year.
                LAST_YEAR -> (day.minusDuration(1.years)).let { day ->
                    day.firstDayOfYear() to day.lastDayOfYear()
                }
            }
        }
    }

    /**
     * 自定义
     */
    @Parcelize
    data class Custom(
        override val title: String = "自定义",

        @TypeParceler<LocalDate, LocalDateParceler>
        val startDate: LocalDate,
        @TypeParceler<LocalDate, LocalDateParceler>
        val endDate: LocalDate
    ) : SelectTimeRangeType
}
