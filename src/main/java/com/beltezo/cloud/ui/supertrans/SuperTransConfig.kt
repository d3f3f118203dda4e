/*
 * Holds the settings of a transaction list (book, filter, grouping and sort orders, scene,
 * statistics start-day offset) and derives the values the screen shows from them. The derived
 * values are lazy properties. Each one is filled on first read from a private builder and then
 * cached for that instance. The title is the most involved: it depends on how many filter
 * conditions are set, the filter's time type, any single selected name, and custom start and end
 * dates. Because the derived values live outside the constructor, copy() gives a new instance that
 * computes them again.
 */
package com.beltezo.cloud.ui.supertrans

import androidx.compose.runtime.Immutable
import com.beltezo.cloud.data.SortOrder
import com.beltezo.cloud.data.SuperTransBottomGroup
import com.beltezo.cloud.data.TransSortType
import com.beltezo.cloud.ui.supertrans.filter.SuperTransFilter
import com.beltezo.cloud.ui.supertrans.filter.SuperTransFilterTimeType
import com.beltezo.cloud.ui.supertrans.model.SuperTransScene
import com.beltezo.cloud.ui.trans.StatisticalType
import unnamed.CloudBookHelper
import com.beltezo.utils.days
import com.beltezo.utils.plusDuration
import com.beltezo.utils.toLocalDateTime
import com.beltezo.utils.today
import com.ixterio.android.extensions.collection.CollectionUtils
import java.time.format.DateTimeFormatter
import kotlinx.datetime.LocalDate
import kotlinx.datetime.toJavaLocalDate

/**
 * The default bookId is read from CloudBookHelper when the instance is created, not when it is
 * used, so a config keeps the book that was current at construction.
 */
@Immutable
data class SuperTransConfig(
    val bookId: String = CloudBookHelper.getCurrentBookId(),
    val filter: SuperTransFilter? = null,
    val isReconciliation: Boolean = false,
    val currentGroupBy: SuperTransBottomGroup = SuperTransBottomGroup.TIME_MONTH,
    val groupSortType: TransSortType = TransSortType.GROUP_TIME,
    val groupOrderType: SortOrder = SortOrder.DESC,
    val transSortType: TransSortType = TransSortType.TIME,
    val transOrderType: SortOrder = SortOrder.DESC,
    val scene: SuperTransScene = SuperTransScene.COMMON,
    // 统计起始日偏移，为空时按 1 计算
    val statisticsOffsetDay: Int? = null
) {

    /**
     * Either condition is enough: grouping by account, or the ACCOUNT scene, turns on account
     * mode.
     */
    private val isAccountScene: Boolean
        get() = currentGroupBy == SuperTransBottomGroup.ACCOUNT ||
                scene == SuperTransScene.ACCOUNT

    /**
     * The configured scene is kept only when the filter holds exactly one scene id. A null filter
     * gives a null size, which is not 1, so it falls to COMMON, as do zero or several ids.
     */
    private fun resolveScene(): SuperTransScene {
        return when {
            filter?.sceneIds()?.size == 1 -> {
                scene
            }

            else -> SuperTransScene.COMMON
        }
    }

    /**
     * Compares against the current book at call time, so a default-built config returns true only
     * after the current book has changed.
     */
    fun isNonDefaultBook(): Boolean {
        return bookId != CloudBookHelper.getCurrentBookId()
    }

    /**
     * Both branches return three types in a fixed order, and callers may rely on that position.
     * Account mode shows flow directions instead of balance, income and expense.
     */
    private fun buildStatisticalTypes(): List<StatisticalType> {
        return if (isAccountScene) {
            listOf(
                StatisticalType.BOTHBOUND,
                StatisticalType.INBOUND,
                StatisticalType.OUTBOUND
            )
        } else {
            listOf(
                StatisticalType.BALANCE,
                StatisticalType.INCOME,
                StatisticalType.EXPENSE
            )
        }
    }

    /**
     * A null filter reaches the final elvis and gives "全部流水", the same as zero conditions. Two or
     * more conditions give "流水记录". Only a single condition can produce a specific title, taken
     * either from one selected name or from the time range.
     */
    private fun buildTitle(): String {
        return filter?.let {
            when (it.conditionCount()) {
                0 -> "全部流水"

                1 -> {
                    when {
                        // A time type of ALL counts like no time type. Example: if exactly two
                        // categories are selected, the first non-empty list has size 2, so the
                        // title falls back to "流水记录" instead of showing a name.
                        it.timeType() == null || it.timeType() == SuperTransFilterTimeType.Enum.ALL -> {
                            // 取第一个非空的筛选项，仅选中一项时以其作为标题
                            listOf(
                                it.categoryNames(),
                                it.accountNames(),
                                it.projectNames(),
                                it.memberNames(),
                                it.merchantNames(),
                                it.tagNames(),
                            ).firstOrNull { list -> CollectionUtils.isNotEmpty(list) }
                                ?.let { list ->
                                    if (list.size == 1) {
                                        // The size check above guarantees exactly one element
                                        // here.
                                        list.single()
                                    } else null
                                } ?: "流水记录"
                        }

                        else -> {
                            // The base date is today plus (offset − 1) days, and a null offset
                            // counts as 1, which means no shift. Example: with offset 5, four days
                            // are added, so during the last four days of a month THIS_MONTH
                            // already shows the next month.
                            val date = LocalDate.today()
                                .plusDuration(days((statisticsOffsetDay ?: 1) - 1))
                            // Time types not matched below give null and end up as "流水记录".
                            when (it.timeType()) {
                                SuperTransFilterTimeType.Enum.THIS_MONTH -> {
                                    date.toJavaLocalDate()
                                        .format(DateTimeFormatter.ofPattern("yyyy年MM月"))
                                }

                                // The month is subtracted from the shifted base date, so the
                                // offset also moves the previous-month label.
                                SuperTransFilterTimeType.Enum.PREV_MONTH -> {
                                    date.toJavaLocalDate()
                                        .minusMonths(1)
                                        .format(DateTimeFormatter.ofPattern("yyyy年MM月"))
                                }

                                // This pattern has no month, so only the year of the shifted date
                                // shows.
                                SuperTransFilterTimeType.Enum.THIS_YEAR -> {
                                    date.toJavaLocalDate()
                                        .format(DateTimeFormatter.ofPattern("yyyy年"))
                                }

                                // The year is subtracted from the shifted base date, so PREV_YEAR
                                // follows the offset too.
                                SuperTransFilterTimeType.Enum.PREV_YEAR -> {
                                    date.toJavaLocalDate()
                                        .minusYears(1)
                                        .format(DateTimeFormatter.ofPattern("yyyy年"))
                                }

                                is SuperTransFilterTimeType.Custom -> {
                                    // If either bound is missing, the branch below gives null and
                                    // the title becomes "流水记录".
                                    val start = it.startTime()?.toLocalDateTime()
                                    val end = it.endTime()?.toLocalDateTime()
                                    when {
                                        start != null &&
                                                end != null -> {
                                            when {
                                                // Ranges inside one year get shorter labels.
                                                // Cross-year ranges are handled in the last branch.
                                                start.year == end.year -> {
                                                    when {
                                                        // Numbers here come from string templates, not
                                                        // DateTimeFormatter, so months and days are not
                                                        // zero-padded, unlike the "MM" pattern above.
                                                        start.month == end.month -> {
                                                            when {
                                                                start.dayOfMonth ==
                                                                        end.dayOfMonth -> {
                                                                    "${start.year}年${start.monthNumber}月${start.dayOfMonth}日"
                                                                }

                                                                // If the day after end is the 1st, end is the last
                                                                // day of its month. Example: the 1st to the 30th of
                                                                // a 30-day month covers the whole month and shows as
                                                                // "yyyy年M月".
                                                                start.dayOfMonth == 1
                                                                        &&
                                                                        end.date.plusDuration(
                                                                            days(
                                                                                1
                                                                            )
                                                                        )
                                                                            .dayOfMonth == 1 -> {
                                                                    "${start.year}年${start.monthNumber}月"
                                                                }

                                                                // Compared with the real current year, not the
                                                                // offset date. A same-year range omits the year.
                                                                start.year == LocalDate.today().year -> {
                                                                    "${start.monthNumber}月${start.dayOfMonth}日 - ${end.monthNumber}月${end.dayOfMonth}日"
                                                                }

                                                                else -> {
                                                                    "${start.year}.${start.monthNumber}.${start.dayOfMonth} - ${end.monthNumber}.${end.dayOfMonth}"
                                                                }
                                                            }
                                                        }

                                                        else -> {
                                                            // A range from Jan 1 to Dec 31 of one year is shown
                                                            // as just that year.
                                                            when {
                                                                start.monthNumber == 1
                                                                        &&
                                                                        start.dayOfMonth == 1
                                                                        && end.monthNumber == 12
                                                                        && end.dayOfMonth == 31 -> {
                                                                    "${start.year}年"
                                                                }

                                                                // Whole months in one year. Example: March 1 to May
                                                                // 31 gives June 1 as the day after end, so it shows
                                                                // "年3月 - 5月" with the start year.
                                                                start.dayOfMonth ==
                                                                        1
                                                                        &&
                                                                        end.date.plusDuration(
                                                                            days(
                                                                                1
                                                                            )
                                                                        )
                                                                            .dayOfMonth == 1 -> {
                                                                    "${start.year}年${start.monthNumber}月 - ${end.monthNumber}月"
                                                                }

                                                                // Otherwise the range shows as day labels, and the
                                                                // year is left out when start falls in the current
                                                                // year.
                                                                start.year ==
                                                                        LocalDate.today().year -> {
                                                                    "${start.monthNumber}月${start.dayOfMonth}日 - ${end.monthNumber}月${end.dayOfMonth}日"
                                                                }

                                                                else -> {
                                                                    "${start.year}.${start.monthNumber}.${start.dayOfMonth} - ${end.monthNumber}.${end.dayOfMonth}"
                                                                }
                                                            }
                                                        }
                                                    }
                                                }

                                                else -> {
                                                    // Across years, a month-aligned range shows both
                                                    // years with months. Any other range shows full
                                                    // dotted dates on both ends.
                                                    when {
                                                        start.dayOfMonth ==
                                                                1
                                                                &&
                                                                end.date.plusDuration(
                                                                    days(
                                                                        1
                                                                    )
                                                                )
                                                                    .dayOfMonth == 1 -> {
                                                            "${start.year}年${start.monthNumber}月 - ${end.year}年${end.monthNumber}月"
                                                        }

                                                        else -> {
                                                            "${start.year}.${start.monthNumber}.${start.dayOfMonth} - ${end.year}.${end.monthNumber}.${end.dayOfMonth}"
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        else -> null
                                    }
                                }

                                else -> null
                            } ?: "流水记录"
                        }
                    }
                }

                else -> "流水记录"
            }
        } ?: "全部流水"
    }

    /**
     * Lazy values live outside the constructor, so they take no part in equals, hashCode or
     * toString.
     */
    val isAccountMode: Boolean
        by lazy { isAccountScene }

    val statisticalTypes: List<StatisticalType>
        by lazy { buildStatisticalTypes() }

    val resolvedScene: SuperTransScene
        by lazy { resolveScene() }

    /**
     * Computed once on first read. The date-based labels use today at that moment, so an instance
     * kept across a day or month change keeps its old title.
     */
    val title: String by lazy { buildTitle() }
}
