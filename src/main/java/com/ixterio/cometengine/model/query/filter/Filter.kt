/*
 * Filter is a query description read from JSON by Gson. It holds an optional time range, optional
 * column clauses, an order, a grouping and a recurrence. convertCTransGroupBy turns the first
 * grouping column into a key string. convertToCTransFilter builds a TransactionFilter from the
 * time range and the clauses, and a caller-supplied global range takes priority over both. Neither
 * method changes the Filter's fields, so they can be called in any order.
 */
package com.ixterio.cometengine.model.query.filter

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.ixterio.cometengine.model.CulTransDetail
import java.util.Calendar
import unnamed.CulSummaryStability
import unnamed.DateUtil
import unnamed.TransactionFilter

@Keep
data class Filter(
    @SerializedName("time_range")
    val timeRange: TimeRange? = null,
    @SerializedName("in")
    val filterIn: List<In>? = null,
    @SerializedName("order_by")
    val orderBy: OrderBy? = null,
    @SerializedName("group_by")
    val groupBy: GroupBy? = null,

    @SerializedName("recurrence")
    var recurrence: CulSummaryStability? = null,


) {

    /**
     * The enum's key always equals the constant's own name, so a column that matches is returned
     * unchanged, while label holds the display text.
     */
    enum class CulTransBottomGroup(val label: String, val key: String) {
        TIME_YEAR("年", "TIME_YEAR"),
        TIME_QUARTER("季", "TIME_QUARTER"),
        TIME_MONTH("月", "TIME_MONTH"),
        TIME_WEEK("周", "TIME_WEEK"),
        TIME_DATE("天", "TIME_DATE"),
        TIME_HOUR("时", "TIME_HOUR"),
        CATEGORY_FIRST("一级分类", "CATEGORY_FIRST"),
        CATEGORY_SECOND("二级分类", "CATEGORY_SECOND"),
        ACCOUNT("账户", "ACCOUNT"),
        PROJECT("项目", "PROJECT"),
        MEMBER("成员", "MEMBER"),
        MERCHANT("商家", "MERCHANT"),
        LIABILITY("负债", "LIABILITY"),
        ASSET("资产", "ASSET"),
        USER("记账人", "USER"),

        ;
    }

    /**
     * A null groupBy or an empty column list returns defaultGroupBy. For example, columns
     * ["TIME_MONTH", "ACCOUNT"] give "TIME_MONTH", and any column after the first is ignored.
     */
    fun convertCTransGroupBy(defaultGroupBy: String? = null): String? {

        var groupByKey = defaultGroupBy

        groupBy?.let { itGroupBy ->
            if (itGroupBy.columns.isNotEmpty()) {
                val groupByColumn: String = itGroupBy.columns[0]

                // 未知的分组列保留默认值
                groupByKey = try {
                    // valueOf is case-sensitive and throws for unknown names, so "time_month"
                    // falls back to the default.
                    CulTransBottomGroup.valueOf(groupByColumn).key
                } catch (e: Throwable) {
                    groupByKey
                }
            }
        }

        return groupByKey
    }

    /**
     * The time bounds are passed on as millisecond strings. Precedence runs recent-one-year, then
     * relative or absolute own range, then globalTimeRange, which overrides both bounds and the
     * key.
     */
    fun convertToCTransFilter(
        defaultKey: String,
        globalTimeRange: TimeRange?
    ): TransactionFilter {


        var key: String = defaultKey
        var fromTimeMillis: String? = null
        var toTimeMillis: String? = null

        timeRange?.let {
            if (it.isRecentOneYear()) {
                // 近1年：一年前当天 00:00 至今天最晚的时间
                val todayEndMillis: Long = DateUtil.todayEnd()

                // The start goes back one year from today's end and is then cut to midnight, so
                // the span is one year plus today.
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = todayEndMillis
                calendar.add(Calendar.YEAR, -1)
                calendar[Calendar.HOUR_OF_DAY] = 0
                calendar[Calendar.MINUTE] = 0
                calendar[Calendar.SECOND] = 0
                calendar[Calendar.MILLISECOND] = 0

                fromTimeMillis = calendar.timeInMillis.toString()
                toTimeMillis = todayEndMillis.toString()

            } else {
                // A relative unit only picks a built-in id, and the bounds below are still copied.
                // Year and quarter share "build-in-transaction", and unknown units keep
                // defaultKey.
                if (it.isRelativeMode()) {

                    it.getRelativeBy()?.let { itKey ->
                        key = when (itKey) {
                            "day" -> "build-in-today"
                            "month" -> "build-in-this-month"
                            "year" -> "build-in-transaction"
                            "quarter" -> "build-in-transaction"
                            "week" -> "build-in-this-week"
                            else -> key
                        }
                    }

                }
                // A null bound stays null in the result.
                fromTimeMillis = it.fromTimeMillis?.toString()
                toTimeMillis = it.toTimeMillis?.toString()
            }
        }

        // Even when timeRange is set, a global range replaces both times and forces the key.
        globalTimeRange?.let {
            fromTimeMillis = globalTimeRange.from
            toTimeMillis = globalTimeRange.to
            key = "build-in-transaction"
        }


        // dateInterval is always "Custom", whatever key was chosen.
        val transFilter = TransactionFilter(
            id = key,
            startTime = fromTimeMillis,
            endTime = toTimeMillis,
            dateInterval = "Custom",
        )

        // Clauses with unlisted columns are skipped. A repeated column replaces the earlier id
        // list.
        filterIn?.forEach {

            when (it.column) {
                "creator_name" -> {
                    // Copying into a new ArrayList gives the TransactionFilter its own mutable
                    // list.
                    transFilter.creatorIds = ArrayList(it.values)
                }

                "category_name" -> {
                    transFilter.categoryIds = ArrayList(it.values)
                }

                "category_type" -> {
                    transFilter.categoryTypes = ArrayList(it.values)
                }

                "business_type" -> {
                    // Values with no matching CTradeType stay in businessTypes but add no display
                    // name, so the two lists may differ in length. Display names append, so
                    // repeated clauses accumulate them.
                    val businessTypes = ArrayList(it.values)
                    val tradeTypes: List<CulTransDetail.CTradeType> = CulTransDetail.CTradeType.values()
                        .toList()
                    transFilter.businessTypes = businessTypes
                    businessTypes.forEach { itBusinessType ->
                        tradeTypes.firstOrNull {
                            it.value == itBusinessType
                        }?.let {
                            transFilter.businessTypesDisplayName.add(it.title)
                        }

                    }
                }

                "project_name" -> {
                    transFilter.projectIds = ArrayList(it.values)
                }

                "account_name" -> {
                    transFilter.accountIds = ArrayList(it.values)
                }

                "member_name" -> {
                    transFilter.memberIds = ArrayList(it.values)
                }

                "merchant_name" -> {
                    transFilter.merchantIds = ArrayList(it.values)
                }
            }
        }

        return transFilter


    }
}
