/*
 * Holds the settings for one transaction list screen: the book, an optional title, the filter, the
 * grouping key, the source, a cross-book flag, a scene and per-grouping sort choices. The lazy
 * properties compute a title, an account-mode flag and the statistic columns from the filter and
 * grouping once, on first access. The sort getters look up sortByMap by the current grouping key
 * and fall back to defaults. The class also writes itself to an Android Parcel, and ParcelCreator
 * reads the fields back in the same order.
 */
package com.beltezo.cloud.ui.supertrans

import android.os.Parcel
import android.os.Parcelable

import com.beltezo.cloud.data.CloudTransFilter
import com.beltezo.cloud.data.FieldType
import com.beltezo.cloud.data.SortOrder
import com.beltezo.cloud.data.SourceFrom
import com.beltezo.cloud.data.SuperTransBottomGroup
import com.beltezo.cloud.data.TransFilterShowData
import com.beltezo.cloud.data.TransSortType
import com.beltezo.cloud.ui.trans.StatisticalType

import unnamed.AccountBookUtils
import unnamed.CollectionUtils
import unnamed.DateUtil

/**
 * When no arguments are given, the config uses the current book name, an empty filter, month
 * grouping, the default source, a single-book query and no saved sorts. sortByMap is keyed by
 * grouping key, so each grouping keeps its own sort choice.
 */
data class CloudTransConfig(
    val bookId: String = AccountBookUtils.getCurrentBookName(),
    val _title: String? = null,
    val filter: CloudTransFilter = CloudTransFilter(),
    val groupByKey: String = SuperTransBottomGroup.TIME_MONTH.key,
    val sourceFrom: SourceFrom = SourceFrom.DEFAULT,
    val isCrossBookQuery: Boolean = false,
    var scene: String? = null,
    val sortByMap: MutableMap<String, SortPair> = LinkedHashMap()
) : Parcelable {

    /**
     * Computed once from filter on first use; title and isAccountMode both read it.
     */
    val filterShowData: TransFilterShowData by lazy { filter.convertFilterShowData() }

    val isAccountMode: Boolean by lazy {
        val nonEmptyItems = filterShowData.getNonEmptyItems()
        // Account mode is on when the screen comes from an account, when it groups by account, or
        // when the only active filter item is one account that is not a multi-condition.
        sourceFrom == SourceFrom.ACCOUNT ||
                groupByKey == SuperTransBottomGroup.ACCOUNT.key ||
                nonEmptyItems.size == 1 && nonEmptyItems.first().type === FieldType.Account && !nonEmptyItems.first().isMultiCondition()
    }

    val measures: List<String> by lazy {
        // Account mode uses the three bound values, where other modes use balance, income and
        // expense.
        if (isAccountMode) {
            CollectionUtils.mutableListOf(
                StatisticalType.BOTHBOUND.value,
                StatisticalType.INBOUND.value,
                StatisticalType.OUTBOUND.value
            )
        } else {
            CollectionUtils.listOf(
                StatisticalType.BALANCE.value,
                StatisticalType.INCOME.value,
                StatisticalType.EXPENSE.value
            )
        }
    }

    // Uses the given title, otherwise derives one from the single active filter item
    val title: String by lazy {
        // An explicitly passed title always wins, and the derivation below runs only when _title
        // is null.
        _title ?: run {
            val showDataList = filterShowData.getNonEmptyItems()
            // No active items gives a fixed all-transactions label, and two or more give a generic
            // records label.
            when (showDataList.size) {
                0 -> "全部流水"
                1 -> {
                    if (showDataList.first().type === FieldType.Time) {
                        var startTime = filter.getStartTimeLong()
                        var endTime = filter.getEndTimeLong()
                        val currentYear = DateUtil.getCurrentYear()
                        var startTimeYear = DateUtil.getYear(startTime)
                        var startTimeMonth = DateUtil.getMonth(startTime)
                        // A named preset interval picks its format first, and a start or end time
                        // of 0 falls back to the current day, week, month or year start or end
                        // from DateUtil.
                        when (filter.dateInterval) {
                            "Today" -> {
                                return@lazy DateUtil.formatDate(if (startTime == 0L) DateUtil.getTodayStart() else startTime, "yyyy年M月d日")
                            }
                            "This_Week" -> {
                                return@lazy "${DateUtil.formatDate(if (startTime == 0L) DateUtil.getWeekStart() else startTime, "M月d日")}-${DateUtil.formatDate(if (endTime == 0L) DateUtil.getWeekEnd() else endTime, "M月d日")}"
                            }
                            "This_Month" -> {
                                // The year and month are recomputed because they were first taken
                                // from the zero start time.
                                if (startTime == 0L) {
                                    startTime = DateUtil.getCurrentMonthStart()
                                    startTimeYear = DateUtil.getYear(startTime)
                                    startTimeMonth = DateUtil.getMonth(startTime)
                                }
                                // The shown month is DateUtil.getMonth plus one, so a getMonth
                                // result of 2 appears as 3月.
                                return@lazy "${startTimeYear}年${startTimeMonth + 1}月"
                            }
                            "This_Year" -> {
                                return@lazy "${DateUtil.getYear(if (startTime == 0L) DateUtil.getCurrentYearStart() else startTime)}年"
                            }
                        }
                        when {
                            // Custom ranges are checked in order, and a 0 time means that bound is
                            // open: both open gives all time, an open start gives "before end",
                            // and an open end gives "after start".
                            startTime == 0L && endTime == 0L -> {
                                return@lazy "全部时间"
                            }
                            startTime == 0L -> {
                                return@lazy "${DateUtil.formatDate(endTime, "yyyy.M.d")}以前"
                            }
                            endTime == 0L -> {
                                return@lazy "${DateUtil.formatDate(startTime, "yyyy.M.d")}以后"
                            }
                            // This is checked before the month case, so a one-day range shows a
                            // full date rather than a month.
                            DateUtil.isSameDay(startTime, endTime) -> {
                                return@lazy DateUtil.formatDate(startTime, "yyyy年M月d日")
                            }
                            // A range that runs from the first to the last day of a single month
                            // shows only year and month.
                            startTimeYear == DateUtil.getYear(endTime) && startTimeMonth == DateUtil.getMonth(endTime) && DateUtil.isFirstDayOfMonth(startTime) && DateUtil.isLastDayOfMonth(endTime) -> {
                                return@lazy "${startTimeYear}年${startTimeMonth + 1}月"
                            }
                            // A range that runs from the first to the last day of one year shows
                            // only the year.
                            startTimeYear == DateUtil.getYear(endTime) && DateUtil.isLastDayOfYear(endTime) && DateUtil.isFirstDayOfYear(startTime) -> {
                                return@lazy "${startTimeYear}年"
                            }
                            // Whole months spanning several months show a month range, and the
                            // second year is added only when the range crosses a year.
                            DateUtil.isFirstDayOfMonth(startTime) && DateUtil.isLastDayOfMonth(endTime) -> {
                                return@lazy if (startTimeYear == DateUtil.getYear(endTime)) {
                                    "${startTimeYear}年${startTimeMonth + 1}月-${DateUtil.getMonth(endTime) + 1}月"
                                } else {
                                    "${startTimeYear}年${startTimeMonth + 1}月-${DateUtil.getYear(endTime)}年${DateUtil.getMonth(endTime) + 1}月"
                                }
                            }
                            // When both ends fall in the current year the year is left out;
                            // otherwise the same-year case shows the year once and the last case
                            // shows it on both ends.
                            currentYear == DateUtil.getYear(startTime) && currentYear == DateUtil.getYear(endTime) -> {
                                return@lazy "${DateUtil.formatDate(startTime, "M月d日")}-${DateUtil.formatDate(endTime, "M月d日")}"
                            }
                            DateUtil.getYear(startTime) == DateUtil.getYear(endTime) -> {
                                return@lazy "${DateUtil.formatDate(startTime, "yyyy.M.d")}-${DateUtil.formatDate(endTime, "M.d")}"
                            }
                            else -> {
                                return@lazy "${DateUtil.formatDate(startTime, "yyyy.M.d")}-${DateUtil.formatDate(endTime, "yyyy.M.d")}"
                            }
                        }
                    } else {
                        // A single non-time item shows its own data as the title unless it holds
                        // several conditions.
                        if (!showDataList.first().isMultiCondition()) {
                            return@lazy showDataList.first().data
                        }
                        "流水记录"
                    }
                }
                else -> "流水记录"
            }
        }
    }

    val secondarySortBy: SortBy
        get() {
            // The saved sort for the current grouping is used if present, otherwise time
            // descending.
            val sortBy = sortByMap[groupByKey]?.transSortBy
            return sortBy ?: SortBy(TransSortType.TIME.value, SortOrder.DESC.value)
        }

    // Falls back to a default group sort that depends on the grouping key
    val groupSortBy: SortBy
        get() {
            val sortBy = sortByMap[groupByKey]?.groupSortBy
            return if (sortBy != null) {
                sortBy
            } else {
                // With no saved group sort, time groupings sort by group time, account grouping by
                // both bound, and category, project, merchant, member and user groupings by a
                // mode-dependent measure. Any other key sorts by group name.
                val value = if (groupByKey == SuperTransBottomGroup.TIME_YEAR.key || groupByKey == SuperTransBottomGroup.TIME_QUARTER.key || groupByKey == SuperTransBottomGroup.TIME_MONTH.key || groupByKey == SuperTransBottomGroup.TIME_WEEK.key || groupByKey == SuperTransBottomGroup.TIME_DATE.key || groupByKey == SuperTransBottomGroup.TIME_HOUR.key) {
                    TransSortType.GROUP_TIME.value
                } else if (groupByKey == SuperTransBottomGroup.ACCOUNT.key) {
                    TransSortType.BOTH_BOUND.value
                } else if (groupByKey == SuperTransBottomGroup.CATEGORY_FIRST.key || groupByKey == SuperTransBottomGroup.CATEGORY_SECOND.key) {
                    if (isAccountMode) TransSortType.BOTH_BOUND.value else TransSortType.INCOME.value
                } else if (groupByKey == SuperTransBottomGroup.PROJECT_FIRST.key || groupByKey == SuperTransBottomGroup.PROJECT_SECONDARY.key || groupByKey == SuperTransBottomGroup.MERCHANT.key || groupByKey == SuperTransBottomGroup.MEMBER.key || groupByKey == SuperTransBottomGroup.USER.key) {
                    if (isAccountMode) TransSortType.BOTH_BOUND.value else TransSortType.BALANCE.value
                } else {
                    TransSortType.GROUP_NAME.value
                }
                // Every default group sort is descending.
                SortBy(value, SortOrder.DESC.value)
            }
        }

    /**
     * Returns 0, so no special content flags are reported for this parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must match the read order in ParcelCreator exactly, because a Parcel is
     * read back sequentially.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.bookId)
        out.writeString(this._title)
        this.filter.writeToParcel(out, flags)
        out.writeString(this.groupByKey)
        // sourceFrom is stored by enum name and restored with valueOf, so renaming a constant
        // makes older parcels fail to read.
        out.writeString(this.sourceFrom.name)
        out.writeInt(if (this.isCrossBookQuery) 1 else 0)
        out.writeString(this.scene)
        // The map size is written before the entries so the reader knows how many key and SortPair
        // pairs follow.
        out.writeInt(this.sortByMap.size)
        for (next in this.sortByMap.entries) {
            out.writeString(next.key)
            next.value.writeToParcel(out, flags)
        }
    }

    /**
     * Rebuilds a config field by field in the same order that writeToParcel used.
     */
    class ParcelCreator : Parcelable.Creator<CloudTransConfig> {
        override fun createFromParcel(parcel: Parcel): CloudTransConfig {
            // bookId and groupByKey were written from non-null values, so they are read with !!,
            // while the title and scene may be null.
            val bookId = parcel.readString()!!
            val title = parcel.readString()
            val filter = com.beltezo.cloud.data.CloudTransFilter.CREATOR.createFromParcel(parcel)
            val groupByKey = parcel.readString()!!
            val sourceFrom = SourceFrom.valueOf(parcel.readString()!!)
            val isCrossBookQuery = parcel.readInt() != 0
            val scene = parcel.readString()
            val size = parcel.readInt()
            // A LinkedHashMap keeps the entries in the order they were written.
            val sortByMap = LinkedHashMap<String, SortPair>(size)
            for (i in 0 until size) {
                sortByMap[parcel.readString()!!] = SortPair.CREATOR.createFromParcel(parcel)
            }
            // The lazy properties are not stored in the parcel and are computed again on first
            // access.
            return CloudTransConfig(bookId, title, filter, groupByKey, sourceFrom, isCrossBookQuery, scene, sortByMap)
        }

        override fun newArray(size: Int): Array<CloudTransConfig?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CloudTransConfig> = ParcelCreator()
    }
}
