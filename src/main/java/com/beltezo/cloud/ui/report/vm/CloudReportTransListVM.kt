/*
 * Loads a report's paged transaction list and, on the first page, an optional trend chart of the
 * same measure over the eight periods ending at the current one. loadTransListTask is the entry
 * point. It builds a server filter from CloudReportFilterVo through generateTransFilterBody,
 * fetches one page, and merges it into transList. On the first page it adds a chart header and
 * starts loadHistoricSurplusDataTask, which calls buildTimeRanges, then calculateAmountTrend2,
 * then labels each range and posts the ChartNodes to chartData. generateTransFilterBody writes
 * groupKey, statisticalTypes and sortOrder as shared state that the trend request reads
 * afterwards. page and transList persist across calls until resetPaging clears them.
 */
package com.beltezo.cloud.ui.report.vm

import androidx.lifecycle.MutableLiveData
import com.zenlanix.lib.base.R
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.biz.account.widget.AccountTendencyChartView.ChartNode
import com.beltezo.cloud.api.YunMetaDataApi
import com.beltezo.cloud.api.YunTransApi
import com.beltezo.cloud.data.Account
import com.beltezo.cloud.data.AccountGroup
import com.beltezo.cloud.data.AccountType
import com.beltezo.cloud.data.MeasureData
import com.beltezo.cloud.data.SuperTransBottomGroup
import com.beltezo.cloud.data.TradeType
import com.beltezo.cloud.manager.CloudBookConfigManager
import com.beltezo.cloud.manager.StoreManager
import com.beltezo.cloud.ui.report.bean.CloudReportFilterVo
import com.beltezo.cloud.ui.report.bean.ReportChartSetting
import com.beltezo.cloud.ui.report.bean.StatisticsTime
import com.beltezo.cloud.ui.trans.StatisticalType
import com.beltezo.trans.R as TransR
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.AccountBookManager
import com.zenlanix.tlog.TLog as AppLog
import unnamed.BaseApplication
import unnamed.CloudBookHelper
import unnamed.DateUtil
import unnamed.ErrorMessage
import unnamed.JsonUtils
import unnamed.EventBus as NotificationCenter
import unnamed.TransactionListHolder
import unnamed.getAccounts
import unnamed.isNotEmptyCollection
import java.math.BigDecimal
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class CloudReportTransListVM : BaseViewModel() {
    /**
     * Trend nodes for the chart header, built and assigned on the main side of
     * loadHistoricSurplusDataTask.
     */
    internal val chartData = MutableLiveData<List<ChartNode>>()
    /**
     * Re-emits the same transList instance after each page is merged, so observers always see the
     * accumulated list.
     */
    private val transListLiveData: MutableLiveData<TransactionListHolder> = vmLiveData()
    /**
     * Accumulates rows across pages: an optional chart header (type 0), the transactions, and an
     * optional load-more footer (type 2). Only resetPaging clears it.
     */
    private val transList =
        TransactionListHolder()
    private val transApi = YunTransApi.getApi()

    /**
     * Zero-based page index, incremented after each successful search; the request offset is page
     * * pageSize, so page 2 starts at offset 200.
     */
    private var page = 0
    //加载更多每页条数
    private val pageSize = 100
    /**
     * Reset to null on every generateTransFilterBody call and set per report type, so types 10,
     * 11, 13 and 14 leave it null.
     */
    private var sortOrder: YunTransApi.SuperTransSortBody? = null
    /**
     * Measures requested by the trend query; generateTransFilterBody sets them, so it must run
     * before TransMeasuresFilterBody is built, as calculateAmountTrend2 does.
     */
    private var statisticalTypes: List<String>? = null

    /**
     * Grouping chosen per report type; report types 8, 9 and unsupported types keep whatever the
     * previous filter build left here.
     */
    private var groupKey = SuperTransBottomGroup.CATEGORY_FIRST.key

    companion object {
        /**
         * Both titles are resolved once from the application context when the companion is first
         * used.
         */
        private val PAY_OUT_TITLE = BaseApplication.context.getString(R.string.Transaction_res_id_0)
        private val INCOME_TITLE = BaseApplication.context.getString(R.string.Transaction_res_id_1)
    }

    /**
     * Appends the load-more footer (type 2); loadTransListTask removes it again before appending
     * the next page.
     */
    private fun addFooterItem(transList: TransactionListHolder) {
        val footerItem: TransactionListHolder.ListItem =
            TransactionListHolder.FooterItem().apply {
                type = 2
            }
        transList.addItem(footerItem)
    }

    /**
     * Account groups cached on the first getAccountListAfterFilter call; a failed fetch leaves it
     * empty, so the next call fetches again.
     */
    private var accountGroups: MutableList<AccountGroup> = mutableListOf()

    /**
     * Mutates the filter it is given, so callers pass a clone. It widens the filter's window to
     * span every range, queries the trend API grouped by the period type, and pairs the returned
     * amounts with the ranges by index. A failed request returns an empty map. If fewer amounts
     * than ranges come back, the indexing throws, and the map keeps only the pairs already stored.
     */
    private suspend fun calculateAmountTrend2(
        timeVos: List<TimeRange2>,
        month: Int,
        reportFilterVo: CloudReportFilterVo
    ): Map<TimeRange2, BigDecimal> {
        val result: MutableMap<TimeRange2, BigDecimal> = mutableMapOf()
        val reportType: Int = reportFilterVo.reportType
        (JsonUtils.fromJson(
            ReportChartSetting::class.java,
            CloudBookConfigManager.getConfigValue("report.chart_setting")
        ) as ReportChartSetting?)?.countInvestmentAccount
        // timeVos is oldest first, so this spans from the oldest begin to the newest end; an empty
        // list would throw here, though buildTimeRanges always returns at least one range.
        reportFilterVo.beginTime = timeVos[0].beginTime
        reportFilterVo.endTime = timeVos[timeVos.size - 1].endTime
        // 按月统计的收入、支出报表
        if (reportType == 10
            || reportType == 11
        ) {
            // The year comes from beginTime, or from endTime when beginTime holds -1. The chosen
            // month's bounds then replace the filter window for types 10 and 11 in
            // generateTransFilterBody.
            val year: Int = DateUtil.getYear(
                if (reportFilterVo.beginTime != -1L) reportFilterVo.beginTime else reportFilterVo.endTime
            )
            reportFilterVo.selectedMonthBegin = DateUtil.getDayStart(year, month, 1)
            reportFilterVo.selectedMonthEnd = DateUtil.getMonthEndDate(year, month).time
        }
        val filter = generateTransFilterBody(reportFilterVo)
        // Maps the period type to the server grouping: 1 gives date, 2 an empty string, 3 quarter,
        // 4 year, and any other value, including 0 and 5, gives month.
        val groupType = when (reportFilterVo.timePeriodType) {
            1 -> "date"
            2 -> ""
            3 -> "quarter"
            4 -> "year"
            else -> {  // 含月份和自定义情况
                "month"
            }
        }
        val request = YunTransApi.TransMeasuresFilterBody(filter, statisticalTypes, groupType)
        // Any exception from the query yields an empty map, so the chart ends up with no nodes
        // instead of failing.
        val data = try {
            transApi.queryTrendData(request)
        } catch (e: Exception) {
            return result
        }

        // Parsing or index errors are swallowed here, so a short or malformed response produces a
        // partial or empty trend.
        try {
            val amounts: List<BigDecimal> = calculateTrendFor(data, reportFilterVo)
            for (i in timeVos.indices) {
                result[timeVos[i]] = amounts[i]
            }
        } catch (e: Exception) {
        }
        return result
    }

    /**
     * Sends a one-element id set to the delete API, then posts biz_trans_delete on the current
     * account group so listeners can refresh. The local transList is not edited here.
     */
    fun deleteTransaction(id: String) {
        messageLiveData.value = ""
        vmLaunchWithFinally({
                              val map = hashMapOf("ids" to setOf(id))
                              transApi.delete(map)
                              val currentGroup = AccountBookManager.getCurrentGroup()
                              //发行账本交易数据变化事件
                              NotificationCenter.notify(currentGroup, "biz_trans_delete")

                          }, { throwable ->
                              if (ErrorMessage.isNetworkError(throwable)) {
                                  errorLiveData.value = "当前网络不稳定，请稍后再试"
                              } else {
                                  errorLiveData.value =
                                      ErrorMessage.getMessage(throwable) ?: ""
                              }
                          }, {
                              messageLiveData.value = ""
                          })
    }

    /**
     * Reads the report type from the shared CloudReportFilterVo instance, not from the filter
     * passed to loadTransListTask, and returns an empty title for types that are neither payout
     * nor income.
     */
    private fun getReportTitleOf(): String {
        val currentReportType =
            CloudReportFilterVo.getInstance().reportType
        return if (CloudReportFilterVo.isPayOutReport(currentReportType)) {
            PAY_OUT_TITLE
        } else if (CloudReportFilterVo.isIncomeReport(currentReportType)) {
            INCOME_TITLE
        } else {
            ""
        }
    }

    /**
     * Returns count ranges, oldest first, ending with the filter's current range. Each step
     * derives the previous range from the one just made and inserts it at index 0. With count 3
     * and a monthly filter on March, for example, the result is January, February, March. With
     * count ≤ 1, or an unrecognized period type, only the current range is returned.
     */
    private fun buildTimeRanges(count: Int, reportFilterVo: CloudReportFilterVo): MutableList<TimeRange2> {
        val timePeriodType: Int = reportFilterVo.timePeriodType
        // When statistics use month-start periods, the shifted end is snapped to the end of its
        // month, quarter month or year; otherwise the end is shifted by the same step as the
        // begin.
        val shouldUseMonthBeginToDRange: Boolean =
            StatisticsTime.loadFromConfig().isMonthStart()

        val ranges: MutableList<TimeRange2> = ArrayList(count)

        var beginTime: Long = reportFilterVo.beginTime
        var endTime: Long = reportFilterVo.endTime
        ranges.add(0, TimeRange2(beginTime, endTime))
        // 从当前区间开始依次向前推算之前的区间
        when (timePeriodType) {
            0 -> {
                for (i in 0 until count - 1) {
                    beginTime = DateUtil.getPreviousMonth(Date(beginTime)).time

                    endTime =
                        if (shouldUseMonthBeginToDRange) DateUtil.getMonthEnd(DateUtil.getPreviousMonth(Date(endTime)).time) else DateUtil.getPreviousMonth(
                            Date(endTime)
                        ).time
                    ranges.add(0, TimeRange2(beginTime, endTime))
                }
            }
            1 -> {
                for (i in 0 until count - 1) {
                    beginTime = DateUtil.getPreviousWeek(beginTime)
                    endTime = DateUtil.getPreviousWeek(endTime)
                    ranges.add(0, TimeRange2(beginTime, endTime))
                }
            }
            2 -> {
                for (i in 0 until count - 1) {
                    beginTime = DateUtil.getPreviousDay(beginTime)
                    endTime = DateUtil.getPreviousDay(endTime)
                    ranges.add(0, TimeRange2(beginTime, endTime))
                }
            }
            3 -> {
                for (i in 0 until count - 1) {
                    beginTime = DateUtil.getPreviousQuarter(Date(beginTime)).time
                    endTime =
                        if (shouldUseMonthBeginToDRange) DateUtil.getMonthEnd(DateUtil.getPreviousQuarter(Date(endTime)).time) else DateUtil.getPreviousQuarter(
                            Date(endTime)
                        ).time
                    ranges.add(0, TimeRange2(beginTime, endTime))
                }
            }
            4 -> {
                for (i in 0 until count - 1) {
                    beginTime = DateUtil.getPreviousYear(Date(beginTime)).time
                    // Here the end becomes the year end of the previous calendar year, taken from
                    // endTime's year minus one.
                    endTime =
                        if (shouldUseMonthBeginToDRange) DateUtil.getYearEnd(DateUtil.getYear(endTime) - 1) else DateUtil.getPreviousYear(
                            Date(endTime)
                        ).time
                    ranges.add(0, TimeRange2(beginTime, endTime))
                }
            }
            5 -> {
                for (i in 0 until count - 1) {
                    // Fresh calendars each iteration; shiftCalendarRange moves the range back by
                    // its own inclusive day length.
                    val beginCal: Calendar = Calendar.getInstance()
                    val endCal: Calendar = Calendar.getInstance()
                    shiftCalendarRange(beginCal, endCal, beginTime, endTime)
                    beginTime = beginCal.timeInMillis
                    endTime = endCal.timeInMillis
                    ranges.add(0, TimeRange2(beginTime, endTime))
                }
            }
        }
        return ranges
    }

    /**
     * Builds the server filter and, as side effects, resets sortOrder and statisticalTypes and
     * sets groupKey for the matched report type. Id lists from the filter are copied as strings
     * only when non-null, so a null list leaves that filter field unset and an empty list sends an
     * empty one.
     */
    private suspend fun generateTransFilterBody(reportFilterVo: CloudReportFilterVo): YunTransApi.TransFilterBody {
        val filter: YunTransApi.TransFilterBody =
            YunTransApi.TransFilterBody()

        filter.startTime = reportFilterVo.beginTime.toString()
        filter.endTime = reportFilterVo.endTime.toString()

        sortOrder = null
        statisticalTypes = null
        val list1 = mutableListOf<String>()
        val projectIds = reportFilterVo.projectIds
        if (projectIds != null) {
            for (projectId in projectIds) {
                list1.add(projectId.toString())
            }
            filter.projectIds = list1
        }

        val list2 = mutableListOf<String>()
        val slCategoryIds = reportFilterVo.cloudSelectedSecondLevelCategoryIds
        if (slCategoryIds != null) {
            for (categoryId in slCategoryIds) {
                list2.add(categoryId.toString())
            }
            filter.categoryIds = list2
        }

        // For types 2 and 6 the detail id is appended here, but the report-type branch below then
        // sets accountIds to just that id.
        val currentAccountList = getAccountListAfterFilter(reportFilterVo)
        var excludeNullCategory: MutableList<String>? = null
        val reportType: Int = reportFilterVo.reportType
        val detailId = reportFilterVo.detailId
        if (reportType == 2 || reportType == 6) {
            currentAccountList.addAll(arrayListOf(detailId.toString()))
        }
        filter.accountIds = currentAccountList

        // 企业依然是 corporationId
        val corporationIds = reportFilterVo.corporationIds
        val merchantIds = mutableListOf<String>()
        if (corporationIds != null) {
            for (corporationId in corporationIds) {
                merchantIds.add(corporationId.toString())
            }
            filter.merchantIds = merchantIds
        }

        val memberIds = reportFilterVo.memberIds
        val strs = mutableListOf<String>()
        if (memberIds != null) {
            for (memberId in memberIds) {
                strs.add(memberId.toString())
            }
            filter.memberIds = strs
        }

        val minAmount = reportFilterVo.minAmount
        val maxAmount = reportFilterVo.maxAmount
        // A null or empty bound means no limit; non-numeric text throws NumberFormatException out
        // to the caller.
        val min: Double? = if (minAmount != null && !minAmount.isEmpty()) minAmount.toDouble() else null
        val max: Double? = if (maxAmount != null && !maxAmount.isEmpty()) maxAmount.toDouble() else null

        // Each report-type branch narrows one dimension (category, account, project, merchant,
        // member or creator) to this single detail id, replacing any list copied from the filter
        // above.
        val checkStr = detailId.toString()

        // 按报表类型设置分组、交易类型、统计类型及明细筛选条件
        when (reportType) {
            1 -> {
                groupKey = SuperTransBottomGroup.CATEGORY_FIRST.key
                excludeNullCategory = arrayListOf(TradeType.PAYOUT.value)
                statisticalTypes = arrayListOf(StatisticalType.EXPENSE.value)
                sortOrder = YunTransApi.SuperTransSortBody(StatisticalType.EXPENSE.value, "DESC")
                filter.firstCategoryIds = arrayListOf(checkStr)
            }

            2 -> {
                groupKey = SuperTransBottomGroup.ACCOUNT.key
                excludeNullCategory = arrayListOf(TradeType.PAYOUT.value)
                statisticalTypes = arrayListOf(StatisticalType.EXPENSE.value)
                sortOrder = YunTransApi.SuperTransSortBody(StatisticalType.EXPENSE.value, "DESC")
                filter.accountIds = arrayListOf(checkStr)
            }

            3 -> {
                groupKey = SuperTransBottomGroup.PROJECT_SECONDARY.key
                excludeNullCategory = arrayListOf(TradeType.PAYOUT.value)
                statisticalTypes = arrayListOf(StatisticalType.EXPENSE.value)
                sortOrder = YunTransApi.SuperTransSortBody(StatisticalType.EXPENSE.value, "DESC")
                filter.projectIds = arrayListOf(checkStr)
            }

            4 -> {
                groupKey = SuperTransBottomGroup.MERCHANT.key
                excludeNullCategory = arrayListOf(TradeType.PAYOUT.value)
                statisticalTypes = arrayListOf(StatisticalType.EXPENSE.value)
                sortOrder = YunTransApi.SuperTransSortBody(StatisticalType.EXPENSE.value, "DESC")
                filter.merchantIds = arrayListOf(checkStr)
            }

            5 -> {
                groupKey = SuperTransBottomGroup.CATEGORY_FIRST.key
                excludeNullCategory = arrayListOf(TradeType.INCOME.value)
                statisticalTypes = arrayListOf(StatisticalType.INCOME.value)
                sortOrder = YunTransApi.SuperTransSortBody(StatisticalType.INCOME.value, "DESC")
                filter.firstCategoryIds = arrayListOf(checkStr)
            }

            6 -> {
                groupKey = SuperTransBottomGroup.ACCOUNT.key
                excludeNullCategory = arrayListOf(TradeType.INCOME.value)
                statisticalTypes = arrayListOf(StatisticalType.INCOME.value)
                sortOrder = YunTransApi.SuperTransSortBody(StatisticalType.INCOME.value, "DESC")
                filter.accountIds = arrayListOf(checkStr)
            }

            7 -> {
                groupKey = SuperTransBottomGroup.PROJECT_SECONDARY.key
                excludeNullCategory = arrayListOf(TradeType.INCOME.value)
                statisticalTypes = arrayListOf(StatisticalType.INCOME.value)
                sortOrder = YunTransApi.SuperTransSortBody(StatisticalType.INCOME.value, "DESC")
                filter.projectIds = arrayListOf(checkStr)
            }

            // Types 8 and 9 set no trade type or measure, so categoryTypes and statisticalTypes
            // stay null.
            8 -> {
            }

            9 -> {
                TradeType.Companion
            }

            10 -> {
                groupKey = SuperTransBottomGroup.TIME_MONTH.key
                excludeNullCategory = arrayListOf(TradeType.INCOME.value)
                statisticalTypes = arrayListOf(StatisticalType.INCOME.value)
                filter.startTime = reportFilterVo.selectedMonthBegin.toString()
                filter.endTime = reportFilterVo.selectedMonthEnd.toString()
            }

            11 -> {
                groupKey = SuperTransBottomGroup.TIME_MONTH.key
                excludeNullCategory = arrayListOf(TradeType.PAYOUT.value)
                statisticalTypes = arrayListOf(StatisticalType.EXPENSE.value)
                filter.startTime = reportFilterVo.selectedMonthBegin.toString()
                filter.endTime = reportFilterVo.selectedMonthEnd.toString()
            }

            13 -> {
                groupKey = SuperTransBottomGroup.CATEGORY_SECOND.key
                excludeNullCategory = arrayListOf(TradeType.PAYOUT.value)
                statisticalTypes = arrayListOf(StatisticalType.EXPENSE.value)
                filter.categoryIds = arrayListOf(checkStr)
            }

            14 -> {
                groupKey = SuperTransBottomGroup.CATEGORY_SECOND.key
                excludeNullCategory = arrayListOf(TradeType.INCOME.value)
                statisticalTypes = arrayListOf(StatisticalType.INCOME.value)
                filter.categoryIds = arrayListOf(checkStr)
            }

            16 -> {
                groupKey = SuperTransBottomGroup.MEMBER.key
                excludeNullCategory = arrayListOf(TradeType.PAYOUT.value)
                statisticalTypes = arrayListOf(StatisticalType.EXPENSE.value)
                sortOrder = YunTransApi.SuperTransSortBody(StatisticalType.EXPENSE.value, "DESC")
                filter.memberIds = arrayListOf(checkStr)
            }

            17 -> {
                groupKey = SuperTransBottomGroup.MEMBER.key
                excludeNullCategory = arrayListOf(TradeType.INCOME.value)
                statisticalTypes = arrayListOf(StatisticalType.INCOME.value)
                sortOrder = YunTransApi.SuperTransSortBody(StatisticalType.INCOME.value, "DESC")
                filter.memberIds = arrayListOf(checkStr)
            }

            19 -> {
                groupKey = SuperTransBottomGroup.USER.key
                excludeNullCategory = arrayListOf(TradeType.PAYOUT.value)
                statisticalTypes = arrayListOf(StatisticalType.EXPENSE.value)
                sortOrder = YunTransApi.SuperTransSortBody(StatisticalType.EXPENSE.value, "DESC")
                filter.creatorIds = arrayListOf(checkStr)
            }

            20 -> {
                groupKey = SuperTransBottomGroup.USER.key
                excludeNullCategory = arrayListOf(TradeType.INCOME.value)
                statisticalTypes = arrayListOf(StatisticalType.INCOME.value)
                sortOrder = YunTransApi.SuperTransSortBody(StatisticalType.INCOME.value, "DESC")
                filter.creatorIds = arrayListOf(checkStr)
            }

            else -> AppLog.w("CloudReportTransListVM", "unsupport report type")
        }
        filter.minAmount = min
        filter.maxAmount = max

        //更多筛选相关
        filter.remark = reportFilterVo.memo

        // The trade-type list chosen above goes to categoryTypes, and excludeNullMember is set
        // true for every report type.
        filter.categoryTypes = excludeNullCategory
        filter.excludeNullMember = true

        return filter
    }

    /**
     * Returns the selected account ids as strings, where an empty list means all accounts. When
     * the chart setting excludes investment accounts and groups are loaded, an empty selection
     * becomes every non-investment account id. A non-empty selection drops investment ids but
     * keeps ids missing from the lookup, since their type compares as null. For example, selecting
     * a1 and a2, with a2 an investment account, yields a1.
     */
    private suspend fun getAccountListAfterFilter(reportFilterVo: CloudReportFilterVo): MutableList<String> {
        val accountIds = reportFilterVo.selectedAccountIds
        //系统默认划转分类返回是空的 表示传所有账户
        val fromIdList: MutableList<String> = arrayListOf()
        //获取条件的账户列表id
        if (accountIds != null) {
            for (accountId in accountIds) {
                fromIdList.add(accountId.toString())
            }
        }
        if (accountGroups.isEmpty()) {
            // Fetched on the IO dispatcher; any exception is turned into an empty list, so the
            // investment filter is skipped for this call.
            val res = withContext(Dispatchers.IO) {
                try {
                    YunMetaDataApi.getApi().getAccounts().data
                } catch (e: Exception) {
                    ArrayList<AccountGroup>()
                }
            }

            accountGroups.addAll(res)
        }
        //过滤掉投资账户
        val setting = ReportChartSetting.loadSetting()
        // A missing setting, or one that counts investment accounts, returns the selection
        // unchanged.
        if (setting != null && !setting.countInvestmentAccount && accountGroups.isNotEmptyCollection()) {
            val targetAccountList: MutableMap<String, Account> =
                mutableMapOf()
            // Keyed by id, so an account listed in more than one group is counted once.
            for (accountGroup in accountGroups) {
                val accounts = accountGroup.accountList
                for (account in accounts) {
                    targetAccountList[account.id] = account
                }
            }
            val resultList = mutableListOf<String>()
            if (fromIdList.isEmpty()) {
                for (entry in targetAccountList) {
                    val account: Account = entry.value
                    if (account.type != AccountType.Investment.value) {
                        resultList.add(entry.key)
                    }
                }
            } else {
                for (accountId in fromIdList) {
                    val account: Account? = targetAccountList[accountId]
                    if (account?.type != AccountType.Investment.value) {
                        resultList.add(accountId)
                    }
                }
            }
            return resultList
        }
        return fromIdList
    }

    fun getChartData(): MutableLiveData<List<ChartNode>> {
        return chartData
    }

    /**
     * 计算每段时间的报表金额.
     *
     * @param data 报表流水聚合数据
     * @return 表示每段时间金额的数组
     */
    fun calculateTrendFor(
        data: YunTransApi.ResponsePageData<YunTransApi.SuperTransGroup>?,
        reportFilterVo: CloudReportFilterVo
    ): List<BigDecimal> {
        // A null response throws here; calculateAmountTrend2 catches it and returns its empty map.
        val groups = data!!.data
        val nodes: MutableList<BigDecimal> = ArrayList()

        // The key matches the measure generateTransFilterBody requested for the same type; types
        // without a measure return an empty list.
        val key: String = when (reportFilterVo.reportType) {
            1, 2, 3, 4, 16, 19 -> StatisticalType.EXPENSE.value

            5, 6, 7, 17, 20 -> StatisticalType.INCOME.value

            10 -> StatisticalType.INCOME.value
            11 -> StatisticalType.EXPENSE.value
            13 -> StatisticalType.EXPENSE.value
            14 -> StatisticalType.INCOME.value

            else -> return nodes
        }

        for (group in groups) {
            val amountItem =
                group.measureList.firstOrNull { item: MeasureData -> item.key == key }
            // A group lacking the measure counts as 0.00. The value goes through Double first, so
            // "12.50" becomes BigDecimal 12.5, and very long decimals are rounded to double
            // precision.
            val value = amountItem?.value ?: "0.00"

            val double = value.toDouble()
            nodes.add(BigDecimal(double.toString()))
        }
        // Reversed relative to the response order before calculateAmountTrend2 pairs index i with
        // timeVos[i], whose index 0 is the oldest range.
        nodes.reverse()
        return nodes
    }

    fun getTransListData(): MutableLiveData<TransactionListHolder> {

        return transListLiveData
    }
    fun getTransList(): TransactionListHolder {
        return transList
    }


    /**
     * 将时间区间向前平移一个区间长度，并对齐到当天的开头和结尾.
     */
    fun shiftCalendarRange(
        outBegin: Calendar,
        outEnd: Calendar,
        startMillis: Long,
        endMillis: Long
    ) {
        // Counts days inclusively by integer division. For March 1 00:00 to March 7 23:59:59.999,
        // the truncated 6 plus 1 gives 7, so the range moves to February 22–28.
        val daysBetween: Int = ((endMillis - startMillis) / (1000 * 86400)).toInt() + 1
        outBegin.setTimeInMillis(startMillis)
        outBegin.add(Calendar.DAY_OF_MONTH, -daysBetween)
        // The begin is snapped to 00:00:00.000 and the end below to 23:59:59.999, so partial-day
        // inputs become whole days.
        outBegin.set(Calendar.HOUR_OF_DAY, 0)
        outBegin.set(Calendar.MINUTE, 0)
        outBegin.set(Calendar.SECOND, 0)
        outBegin.set(Calendar.MILLISECOND, 0)
        outEnd.setTimeInMillis(endMillis)
        outEnd.add(Calendar.DAY_OF_MONTH, -daysBetween)
        outEnd.set(Calendar.HOUR_OF_DAY, 23)
        outEnd.set(Calendar.MINUTE, 59)
        outEnd.set(Calendar.SECOND, 59)
        outEnd.set(Calendar.MILLISECOND, 999)
    }

    /**
     * Builds ranges and amounts on the IO dispatcher using clones of the filter, then formats the
     * labels and assigns chartData on the launching context.
     */
    private fun loadHistoricSurplusDataTask(
        count: Int,
        month: Int,
        reportFilterVo: CloudReportFilterVo
    ) {

        vmScopeLaunch(block = {
            val mAmountTrend: Map<TimeRange2, BigDecimal> = withContext(Dispatchers.IO) {
                // The passed filter's times are captured before the work and written back to it
                // afterwards.
                val memoBeginTime =
                    reportFilterVo.beginTime
                val memoEndTime =
                    reportFilterVo.endTime
                val timeVos =
                    buildTimeRanges(count, reportFilterVo.clone())

                val amountTrend = calculateAmountTrend2(
                    timeVos,
                    month,
                    reportFilterVo.clone()
                )
                //还原原始时间区间
                reportFilterVo.beginTime = memoBeginTime
                reportFilterVo.endTime = memoEndTime
                amountTrend
            }

            val chartNodes: MutableList<ChartNode> = ArrayList()
            val filterVo =
                CloudReportFilterVo.getInstance()
            val reportType: Int = filterVo.reportType
            val mTimePeriodType: Int =
                filterVo.timePeriodType
            val now: Calendar = Calendar.getInstance()

            for ((key, value) in mAmountTrend) {
                // For types 10 and 11 every node gets the same month, in the range's year,
                // formatted as yyyy.M.
                if (reportType == 10 || reportType == 11) {
                    val year: Int = DateUtil.getYear(if (key.beginTime != -1L) key.beginTime else key.endTime)
                    AccountBookManager.getInstance().getCurrentBook()
                    val time: Long = DateUtil.getDayStart(year, month, 1)
                    val node: ChartNode =
                        ChartNode(DateUtil.formatDate(time, "yyyy.M"), value)
                    chartNodes.add(node)
                } else {
                    // The other branches pass this pattern as given, so their label text depends
                    // on how DateUtil.formatDate handles it.
                    val pattern = ""
                    val label: String? = when (mTimePeriodType) {
                        // A suffix is appended to the range that contains the current time; type 1
                        // instead checks whether the range begins within the current week.
                        0 -> {
                            DateUtil.formatDate(
                                key.beginTime,
                                BaseApplication.context.getString(TransR.string.ReportTransListPresenter_res_id_2)
                            ) + (if (key.beginTime <= now.timeInMillis && now.timeInMillis <= key.endTime
                            ) BaseApplication.context.getString(TransR.string.ReportTransListPresenter_res_id_3) else "")
                        }
                        1 -> {
                            DateUtil.formatDate(
                                key.beginTime,
                                pattern
                            ) + (if ((key.beginTime in DateUtil.getWeekStart()..DateUtil.getWeekEnd())
                            ) BaseApplication.context.getString(
                                TransR.string.trans_common_res_id_184
                            ) else "")
                        }
                        2 -> {
                            DateUtil.formatDate(
                                key.beginTime,
                                pattern
                            ) + "-" + DateUtil.formatDate(
                                key.endTime, pattern
                            ) + (if (key.beginTime <= now.timeInMillis && now.timeInMillis <= key.endTime
                            ) BaseApplication.context.getString(TransR.string.ReportTransListPresenter_res_id_5) else "")
                        }
                        3 -> {
                            DateUtil.formatDate(
                                key.beginTime,
                                pattern
                            ) + "-" + DateUtil.formatDate(
                                key.endTime, pattern
                            ) + (if (key.beginTime <= now.timeInMillis && now.timeInMillis <= key.endTime
                            ) BaseApplication.context.getString(TransR.string.ReportTransListPresenter_res_id_6) else "")
                        }
                        4 -> {
                            DateUtil.formatDate(
                                key.beginTime,
                                pattern
                            ) + (if (key.beginTime <= now.timeInMillis && now.timeInMillis <= key.endTime
                            ) BaseApplication.context.getString(TransR.string.ReportTransListPresenter_res_id_7) else "")
                        }
                        5 -> {
                            // 自定义区间
                            DateUtil.formatDate(
                                key.beginTime,
                                pattern
                            ) + "-" + DateUtil.formatDate(
                                key.endTime, pattern
                            )
                        }
                        else -> null
                    }
                    // An unrecognized period type yields a null label, and that range gets no
                    // node.
                    if (label != null) {
                        val node: ChartNode =
                            ChartNode(label, value)
                        node.setmBeginDate(Date(key.beginTime))
                        node.setmEndDate(Date(key.endTime))
                        chartNodes.add(node)
                    }
                }
            }

            chartData.value = chartNodes
        })

    }

    /**
     * Uses messageLiveData as a busy flag: a non-empty value skips the call. It fetches the next
     * page, sorted by account time descending, and merges it into transList. A page is counted as
     * having more only when exactly pageSize rows return, so a final page of exactly 100 still
     * gets a footer. On failure the flag is cleared so the call can be retried.
     */
    fun loadTransListTask(showTendency: Boolean, month: Int, reportFilterVo: CloudReportFilterVo) {
        // 正在加载时不重复请求
        if (!messageLiveData.value.isNullOrEmpty()) {
            return
        }
        messageLiveData.value = BaseApplication.context.getString(TransR.string.trans_common_res_id_190)
        vmLaunchOnError({
            val currencyCode =
                StoreManager.findBookById(CloudBookHelper.getCurrentBookId())?.currencyInfo?.currencyCode ?: ""
            val filter = generateTransFilterBody(reportFilterVo)
            val body = YunTransApi.SuperTransBody(
                filter,
                YunTransApi.SuperTransPagerBody(page * pageSize, pageSize),
                null,
                YunTransApi.SuperTransSortBody("ACCOUNT_TIME", "DESC")
            )
            reportFilterVo.reportType
            val list = transApi.searchTransaction(CloudBookHelper.getCurrentBookId(), body = body).data
            // Advanced only after the search succeeds, so a failed request retries the same
            // offset.
            page++
            val hasMore = list.size == pageSize
            (JsonUtils.fromJson(
                ReportChartSetting::class.java,
                CloudBookConfigManager.getConfigValue("report.chart_setting")
            ) as ReportChartSetting?)?.countInvestmentAccount
            // A non-empty holder means earlier pages exist, so this page is appended after
            // removing the trailing footer.
            if (getTransList().getItemCount() != 0) {
                // 追加分页数据前移除末尾的加载更多项
                val lastIndex = getTransList().getItemCount() - 1
                val lastItem = getTransList().getItem(lastIndex)
                if (lastItem != null && lastItem.type == 2) {
                    getTransList().removeItem(lastIndex)
                }
                getTransList().addTransactions(list)
            } else {
                // The trend header (type 0, the adapter's chart row) shows no currency.
                if (showTendency) {
                    val headerItem = TransactionListHolder.ChartItem()
                    headerItem.type = 0
                    headerItem.label = getReportTitleOf()
                    getTransList().addItem(headerItem)
                }
                getTransList().addTransactions(list)
                if (showTendency) {
                    // The trend starts only with the first page and always covers 8 periods.
                    loadHistoricSurplusDataTask(8, month, reportFilterVo)
                }
            }
            if (hasMore) {
                addFooterItem(getTransList())
            }
            getTransListData().value = getTransList()
        }, {
            messageLiveData.value = ""
        })
    }


    /**
     * Equality is by identity, so as map keys two ranges with equal times remain distinct entries.
     */
    class TimeRange2(val beginTime: Long, val endTime: Long)
    /**
     * Must be called before reloading from the start; otherwise the next load appends to the old
     * list at the next offset.
     */
    fun resetPaging() {
        page = 0
        transList.clearItems()
    }
}
