/*
 * Loads the transactions for a report and, when asked, a tendency chart of totals for the periods
 * leading up to the current one, publishing both through LiveData. loadTransListTask queries the
 * report service on the io scheduler according to the report type and wraps the result in a
 * ReportTransDataProvider. When showTendency is set, a successful load then starts
 * loadHistoricSurplusDataTask. That task expands the filter's current range into earlier ranges
 * with buildTimePeriods, sums each range with computePeriodTotals and turns the sums into labelled
 * chart nodes on the main thread. The shared ReportFilterVo is overwritten for each period while
 * summing, and its begin and end times are put back afterwards.
 */
package com.beltezo.biz.report.presenter

import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.biz.account.widget.AccountTendencyChartView
import com.beltezo.book.db.model.ReportFilterVo
import com.beltezo.book.db.model.TransactionVo
import com.beltezo.ext.addTo
import com.beltezo.model.AccountBookVo
import com.beltezo.trans.R
import unnamed.AccountBookManager
import unnamed.AccountBookPeriodUtils
import unnamed.AccountBookPreferences
import unnamed.AppContextHolder
import unnamed.BaseApplication
import unnamed.DateUtil
import com.beltezo.biz.report.data.ReportTransDataProvider
import io.reactivex.Observable
import unnamed.SchedulerProvider as RxSchedulers
import unnamed.ServiceRegistry
import java.math.BigDecimal
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashMap
import java.util.LinkedHashSet

class ReportTransListVM : BaseViewModel() {
    private val transListData = vmLiveData<ReportTransDataProvider>()
    /**
     * Set only from the success callback of loadHistoricSurplusDataTask, so it stays unchanged
     * when a tendency load fails.
     */
    private val tendencyData = MutableLiveData<List<AccountTendencyChartView.ChartNode>>()

    fun getTransListDataValue(): MutableLiveData<ReportTransDataProvider> {
        return transListData
    }

    fun getTendencyDataValue(): MutableLiveData<List<AccountTendencyChartView.ChartNode>> {
        return tendencyData
    }

    /**
     * The load runs only while messageLiveData holds null or an empty string. It is then set to a
     * loading text, so a second call made before that text is cleared does nothing. The error
     * callback resets the message to an empty string.
     */
    fun loadTransListTask(showTendency: Boolean, month: Int, reportFilterVo: ReportFilterVo) {
        val messageFlag = messageLiveData.value
        if (messageFlag?.isEmpty() != false) {
            messageLiveData.value = AppContextHolder.getContext().getString(R.string.trans_common_res_id_190)
            val transListObs = Observable
                .create<ReportTransDataProvider> { e ->
                    val data = ReportTransDataProvider()
                    val serviceRegistry = ServiceRegistry.getInstance()
                    val reportService = serviceRegistry.getReportService()
                    val reportType = reportFilterVo.reportType
                    // Type 11 is grouped with payout reports and type 10 with income reports. Any
                    // other type falls to the generic filtered query, and a null result from the
                    // service becomes an empty list.
                    val transList = if (ReportFilterVo.isPayOutReport(reportType) || reportType == 11) {
                        reportService.getPayoutReportTransactions(reportFilterVo) ?: emptyList()
                    } else if (ReportFilterVo.isIncomeReport(reportType) || reportType == 10) {
                        reportService.getIncomeReportTransactions(reportFilterVo) ?: emptyList()
                    } else {
                        reportService.getFilteredTransactions(reportFilterVo) ?: emptyList()
                    }

                    val countExcludedTrans = AccountBookPreferences.getDefault().isCountInvestmentAccount
                    var resultTransList = transList
                    // Transactions of the accounts collected by filterExcludedTrans are dropped
                    // only when the counting preference is off and the type is neither 10 nor 11.
                    if (!countExcludedTrans && reportType != 11 && reportType != 10) {
                        resultTransList = filterExcludedTrans(transList)
                    }

                    // The header of type 0 is added before the transactions, so it becomes the
                    // provider's first item.
                    if (showTendency) {
                        val chartItem = ReportTransDataProvider.ReportTransHeader()
                        chartItem.setType(0)
                        chartItem.setTitle(getListTitle())
                        data.addData(chartItem)
                    }
                    data.addTransactions(resultTransList)
                    e.onNext(data)
                    e.onComplete()
                }.subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
            // The tendency load starts from the success callback, so it runs after the list query.
            // It is started before transListData is set, and both results arrive separately on the
            // main thread.
            val request = transListObs.subscribe({ data ->
                if (showTendency) {
                    // 趋势图展示最近 8 个时间段
                    loadHistoricSurplusDataTask(8, month, reportFilterVo)
                }
                transListData.value = data
            }, { throwable ->
                messageLiveData.setValue("")
            })

            request.addTo(this)
        }
    }

    /**
     * 过滤掉属于排除账户的交易
     */
    private fun filterExcludedTrans(transList: List<TransactionVo>): List<TransactionVo> {
        // A null account list leaves the id set empty, so every transaction is kept. Kept
        // transactions stay in their original order, and the set makes each membership check
        // constant time.
        val excludedAccounts = ServiceRegistry.getInstance().getAccountService().listAccountsByType(false)
        val excludedAccountIds = LinkedHashSet<Long>()
        excludedAccounts?.forEach { excludedAccountIds.add(it.id) }
        val resultList = mutableListOf<TransactionVo>()
        transList.forEach { transactionVo ->
            if (!excludedAccountIds.contains(transactionVo.getAccountVo().id)) {
                resultList.add(transactionVo)
            }
        }
        return resultList
    }

    private fun getListTitle(): String {
        // Reads the report type from the ReportFilterVo singleton rather than from the filter
        // passed to loadTransListTask. Any type other than payout or income gives an empty title.
        val reportType = ReportFilterVo.getInstance().reportType
        return if (ReportFilterVo.isPayOutReport(reportType)) {
            payOutLabel
        } else if (ReportFilterVo.isIncomeReport(reportType)) {
            incomeLabel
        } else {
            ""
        }
    }

    private fun loadHistoricSurplusDataTask(count: Int, month: Int, reportFilterVo: ReportFilterVo) {
        val surplusObs = Observable
                .create<Map<DateRange, BigDecimal>> { e ->
                    // 备份开始时间和结束时间
                    val oldBeginTime = reportFilterVo.beginTime
                    val oldEndTime = reportFilterVo.endTime
                    // The try/finally restores the original begin and end times even if a service
                    // call throws, because computePeriodTotals overwrites them on this same filter
                    // object for each period. selectedMonthBegin and selectedMonthEnd are not
                    // restored here and keep the values set for the last period.
                    val monthData = try {
                        computePeriodTotals(buildTimePeriods(count, reportFilterVo), month, reportFilterVo)
                    } finally {
                        // 恢复开始时间和结束时间
                        reportFilterVo.beginTime = oldBeginTime
                        reportFilterVo.endTime = oldEndTime
                    }

                    e.onNext(monthData)
                    e.onComplete()
                }.subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
        // Map entries come in insertion order, oldest period first, so the nodes come out in
        // chronological order. The error callback is empty, so a failed load publishes nothing.
        val request = surplusObs.subscribe({ data ->
            val tendencyChartNodes = mutableListOf<AccountTendencyChartView.ChartNode>()
            val filterVo = ReportFilterVo.getInstance()
            val reportType = filterVo.reportType
            val timePeriodType = filterVo.timePeriodType
            val todayCalendar = Calendar.getInstance()
            // For types 10 and 11, each label is the fiscal start of the given month in that
            // period's year, formatted "yyyy.M". When beginTime is -1 the year is taken from
            // endTime, which matches how computePeriodTotals picked the year.
            if (reportType == 10 || reportType == 11) {
                for ((period, value) in data.entries) {
                    val fiscalYear = DateUtil.getYear(if (period.beginTime == -1L) period.endTime else period.beginTime)
                    val bookVo: AccountBookVo = AccountBookManager.getInstance().getCurrentBook()
                    val fiscalMonthBegin = AccountBookPeriodUtils.getFiscalMonthBegin(bookVo, fiscalYear, month)
                    val periodLabel = StringBuilder(AccountBookPeriodUtils.formatDate(fiscalMonthBegin, "yyyy.M"))
                    val chartNode = AccountTendencyChartView.ChartNode(periodLabel.toString(), value)
                    tendencyChartNodes.add(chartNode)
                }
            } else {
                // Other types are labelled by timePeriodType. Types 0, 2, 3 and 4 append a suffix
                // when the current time lies inside the period, inclusive at both ends. Type 1
                // appends one only when the period begins on today's date, and type 5 never does.
                // An unmatched type yields an empty node list.
                when (timePeriodType) {
                    0 -> for ((period, value) in data) {
                        val periodLabel = StringBuilder(AccountBookPeriodUtils.formatDate(period.beginTime, BaseApplication.context.getString(R.string.ReportTransListPresenter_res_id_2)))
                        if (period.beginTime <= todayCalendar.timeInMillis && todayCalendar.timeInMillis <= period.endTime) {
                            periodLabel.append(BaseApplication.context.getString(R.string.ReportTransListPresenter_res_id_3))
                        }
                        val item = AccountTendencyChartView.ChartNode(periodLabel.toString(), value)
                        item.setmBeginDate(Date(period.beginTime))
                        item.setmEndDate(Date(period.endTime))
                        tendencyChartNodes.add(item)
                    }
                    1 -> for ((period, value) in data) {
                        val periodLabel = StringBuilder(AccountBookPeriodUtils.formatDate(period.beginTime, "M.d"))
                        if (AccountBookPeriodUtils.isSameDay(period.beginTime, todayCalendar.timeInMillis)) {
                            periodLabel.append(BaseApplication.context.getString(R.string.trans_common_res_id_184))
                        }
                        val item = AccountTendencyChartView.ChartNode(periodLabel.toString(), value)
                        item.setmBeginDate(Date(period.beginTime))
                        item.setmEndDate(Date(period.endTime))
                        tendencyChartNodes.add(item)
                    }
                    2 -> for ((period, value) in data) {
                        // A period running from the first to the seventh day of month 3 is
                        // labelled "3.1-3.7".
                        val periodLabel = StringBuilder("${AccountBookPeriodUtils.formatDate(period.beginTime, "M.d")}-${AccountBookPeriodUtils.formatDate(period.endTime, "M.d")}")
                        if (period.beginTime <= todayCalendar.timeInMillis && todayCalendar.timeInMillis <= period.endTime) {
                            periodLabel.append(BaseApplication.context.getString(R.string.ReportTransListPresenter_res_id_5))
                        }
                        val item = AccountTendencyChartView.ChartNode(periodLabel.toString(), value)
                        item.setmBeginDate(Date(period.beginTime))
                        item.setmEndDate(Date(period.endTime))
                        tendencyChartNodes.add(item)
                    }
                    3 -> for ((period, value) in data) {
                        val periodLabel = StringBuilder("${AccountBookPeriodUtils.formatDate(period.beginTime, "M.d")}-${AccountBookPeriodUtils.formatDate(period.endTime, "M.d")}")
                        if (period.beginTime <= todayCalendar.timeInMillis && todayCalendar.timeInMillis <= period.endTime) {
                            periodLabel.append(BaseApplication.context.getString(R.string.ReportTransListPresenter_res_id_6))
                        }
                        val item = AccountTendencyChartView.ChartNode(periodLabel.toString(), value)
                        item.setmBeginDate(Date(period.beginTime))
                        item.setmEndDate(Date(period.endTime))
                        tendencyChartNodes.add(item)
                    }
                    4 -> for ((period, value) in data) {
                        val periodLabel = StringBuilder(AccountBookPeriodUtils.formatDate(period.beginTime, "yyyy"))
                        if (period.beginTime <= todayCalendar.timeInMillis && todayCalendar.timeInMillis <= period.endTime) {
                            periodLabel.append(BaseApplication.context.getString(R.string.ReportTransListPresenter_res_id_7))
                        }
                        val item = AccountTendencyChartView.ChartNode(periodLabel.toString(), value)
                        item.setmBeginDate(Date(period.beginTime))
                        item.setmEndDate(Date(period.endTime))
                        tendencyChartNodes.add(item)
                    }
                    5 -> for ((period, value) in data) {
                        val periodLabel = StringBuilder("${AccountBookPeriodUtils.formatDate(period.beginTime, "M.d")}-${AccountBookPeriodUtils.formatDate(period.endTime, "M.d")}")
                        val item = AccountTendencyChartView.ChartNode(periodLabel.toString(), value)
                        item.setmBeginDate(Date(period.beginTime))
                        item.setmEndDate(Date(period.endTime))
                        tendencyChartNodes.add(item)
                    }
                }
            }

            tendencyData.setValue(tendencyChartNodes)
        }, { })
        request.addTo(this)
    }

    /**
     * Starts from the filter's own range and steps both ends back one unit of timePeriodType at a
     * time. Each new range is inserted at index 0, so the list ends up oldest first with the
     * current range last. With count 8 it holds 8 ranges. A count of 1 or less, or an unmatched
     * type, leaves only the current range.
     */
    private fun buildTimePeriods(count: Int, filterVo: ReportFilterVo): MutableList<DateRange> {
        val timePeriodType = filterVo.timePeriodType
        val startOfWeekIsSunday = ServiceRegistry.getInstance().getSettingService().isNaturalMonth()
        val timeVoList = ArrayList<DateRange>(count)
        var beginTime = filterVo.beginTime
        var endTime = filterVo.endTime
        timeVoList.add(0, DateRange(beginTime, endTime))
        when (timePeriodType) {
            0 -> {
                for (i in 0 until count - 1) {
                    beginTime = DateUtil.previousMonth(Date(beginTime)).time
                    // When the book month is the natural month, the end is snapped to the end of the
                    // shifted month. Otherwise it is moved back by one month as is.
                    endTime = if (startOfWeekIsSunday) {
                        DateUtil.getMonthEndTime(DateUtil.previousMonth(Date(endTime)).time)
                    } else {
                        DateUtil.previousMonth(Date(endTime)).time
                    }
                    timeVoList.add(0, DateRange(beginTime, endTime))
                }
            }
            1 -> {
               (0 until count - 1).iterator()
                    .forEach {
                        beginTime = DateUtil.previousDay(beginTime)
                        endTime = DateUtil.previousDay(endTime)
                        timeVoList.add(0, DateRange(beginTime, endTime))
                    }
            }
            2 -> {
                (0 until count - 1).iterator()
                    .forEach {
                        beginTime = DateUtil.previousWeek(beginTime)
                        endTime = DateUtil.previousWeek(endTime)
                        timeVoList.add(0, DateRange(beginTime, endTime))
                    }
            }
            3 -> {
                (0 until count - 1).iterator()
                    .forEach {
                        beginTime = DateUtil.previousQuarter(Date(beginTime)).time
                        // Quarter ends follow the same rule as months: with the setting on, the
                        // end is snapped to the end of the month reached after moving back one
                        // quarter.
                        endTime = if (startOfWeekIsSunday) {
                            DateUtil.getMonthEndTime(DateUtil.previousQuarter(Date(endTime)).time)
                        } else {
                            DateUtil.previousQuarter(Date(endTime)).time
                        }
                        timeVoList.add(0, DateRange(beginTime, endTime))
                    }
            }
            4 -> {
                (0 until count - 1).iterator()
                    .forEach {
                        beginTime = DateUtil.previousYear(Date(beginTime)).time
                        // With the setting on, the end becomes the end of the calendar year before
                        // the current end's year, so an end in year Y moves to the end of year
                        // Y-1.
                        endTime = if (startOfWeekIsSunday) {
                            DateUtil.getYearEndTime(DateUtil.getYear(endTime) - 1)
                        } else {
                            DateUtil.previousYear(Date(endTime)).time
                        }
                        timeVoList.add(0, DateRange(beginTime, endTime))
                    }
            }
            5 -> {
                (0 until count - 1).iterator()
                    .forEach {
                        // 自定义时间段：整体向前平移同样的天数
                        val beginCalendar = Calendar.getInstance()
                        val endCalendar = Calendar.getInstance()
                        // Each pass shifts the range produced by the previous pass, so the custom
                        // ranges sit back to back, going further into the past.
                        shiftCalendarRange(beginCalendar, endCalendar, beginTime, endTime)
                        beginTime = beginCalendar.timeInMillis
                        endTime = endCalendar.timeInMillis
                        timeVoList.add(0, DateRange(beginTime, endTime))
                    }
            }
        }
        return timeVoList
    }

    /**
     * Moves a range back by its own length in whole days and snaps the two ends to the start and
     * end of a day. For example, a range from day 1 at 00:00 to day 7 at 23:59:59.999 spans 6 days
     * plus 86,399,999 ms. Integer division gives 6, so diffDays is -7, and the new range covers
     * the seven days just before day 1. The caller's fresh Calendar instances receive the results.
     */
    private fun shiftCalendarRange(beginCalendar: Calendar, endCalendar: Calendar, beginTimeRange: Long, endTimeRange: Long) {
        // Integer division drops the partial final day, which is why one day is added back on the
        // next line.
        val dayCountDifference = ((endTimeRange - beginTimeRange) / (24 * 60 * 60 * 1000)).toInt()
        val diffDays = 0 - (dayCountDifference + 1)
        beginCalendar.setTimeInMillis(beginTimeRange)
        beginCalendar.add(Calendar.DATE, diffDays)
        beginCalendar.set(Calendar.HOUR_OF_DAY, 0)
        beginCalendar.set(Calendar.MINUTE, 0)
        beginCalendar.set(Calendar.SECOND, 0)
        beginCalendar.set(Calendar.MILLISECOND, 0)
        endCalendar.setTimeInMillis(endTimeRange)
        endCalendar.add(Calendar.DATE, diffDays)
        endCalendar.set(Calendar.HOUR_OF_DAY, 23)
        endCalendar.set(Calendar.MINUTE, 59)
        endCalendar.set(Calendar.SECOND, 59)
        endCalendar.set(Calendar.MILLISECOND, 999)
    }

    /**
     * 计算每个时间段内的交易总金额
     */
    private fun computePeriodTotals(timeAreaList: MutableList<DateRange>, monthIndex: Int, filterVo: ReportFilterVo): Map<DateRange, BigDecimal> {
        // The LinkedHashMap keeps the ranges in list order. DateRange does not override equals, so
        // each range object is its own key, even when two ranges have the same bounds.
        val periodTotals = LinkedHashMap<DateRange, BigDecimal>()
        val reportType = filterVo.reportType
        val reportService = ServiceRegistry.getInstance().getReportService()
        val countExcludedTrans = AccountBookPreferences.getDefault().isCountInvestmentAccount

        // filterVo is overwritten for each range, and the caller restores its begin and end times
        // afterwards.
        for (range in timeAreaList) {
            filterVo.beginTime = range.beginTime
            filterVo.endTime = range.endTime

            // 报表类型 10、11 按账本会计期重新设置所选月份的起止时间
            if (reportType == 10 || reportType == 11) {
                // The fiscal year comes from beginTime, or from endTime when beginTime is -1.
                var beginTime = filterVo.beginTime
                if (beginTime == -1L) {
                    beginTime = filterVo.endTime
                }
                val currentYear = DateUtil.getYear(beginTime)
                val bookVo: AccountBookVo = AccountBookManager.getInstance().getCurrentBook()
                filterVo.selectedMonthBegin = AccountBookPeriodUtils.getFiscalMonthBegin(bookVo, currentYear, monthIndex)
                filterVo.selectedMonthEnd = AccountBookPeriodUtils.getFiscalMonthEnd(bookVo, currentYear, monthIndex)
            }
            val transactionVos = if (ReportFilterVo.isPayOutReport(reportType) || reportType == 11) {
                reportService.getPayoutReportTransactions(filterVo) ?: emptyList()
            } else if (ReportFilterVo.isIncomeReport(reportType) || reportType == 10) {
                reportService.getIncomeReportTransactions(filterVo) ?: emptyList()
            } else {
                reportService.getFilteredTransactions(filterVo) ?: emptyList()
            }

            var resultTransactionVos = transactionVos
            // Unlike loadTransListTask, this method applies the exclusion filter for every report
            // type, 10 and 11 included.
            if (!countExcludedTrans) {
                resultTransactionVos = filterExcludedTrans(transactionVos)
            }

            var total = BigDecimal.ZERO
            resultTransactionVos.forEach { transactionVo ->
                total = if (!transactionVo.isHasCurrencyCost()) {
                    total.add(BigDecimal.valueOf(transactionVo.getCost()))
                } else {
                    total.add(BigDecimal.valueOf(transactionVo.getCurrencyCost()))
                }
            }
            periodTotals[range] = total
        }
        return periodTotals
    }

    /**
     * Both labels are resolved from the application context once, when the companion object is
     * first initialized.
     */
    companion object {
        val payOutLabel: String = BaseApplication.context.getString(com.zenlanix.lib.base.R.string.Transaction_res_id_0)
        val incomeLabel: String = BaseApplication.context.getString(com.zenlanix.lib.base.R.string.Transaction_res_id_1)
    }

    /**
     * Holds the start and end of one period in epoch milliseconds, and two instances are equal
     * only when they are the same object.
     */
    class DateRange(val beginTime: Long, val endTime: Long)
}
