/*
 * Holds the month report and per-day order lists for MonthlyReportFragment. queryMonthReport
 * fetches a month's daily totals and fills in missing days, so the chart gets one entry per
 * calendar day up to the last day shown. queryOrders pages through one day's orders and appends
 * each page to the list in orderListData. It keeps each day's list in cachedOrders and whether
 * more pages exist in hasMoreOrders. Only one order request runs at a time, and switching days
 * cancels the one in flight.
 */
package com.beltezo.bizbook.report

import android.util.SparseArray
import android.util.SparseBooleanArray
import androidx.lifecycle.MutableLiveData
import com.beltezo.api.BizOrderApi
import com.beltezo.api.BizReportApi
import com.beltezo.api.getMonthReportWithCache
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.data.bean.Order
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import unnamed.DateUtil
import unnamed.ErrorMessage
import unnamed.TradeSummary
import io.reactivex.disposables.Disposable
import unnamed.bookId
import java.util.Calendar
import java.util.Date
import kotlin.math.max

class MonthlyReportVM : BaseViewModel() {

    val monthReportData = MutableLiveData<BizReportApi.MonthReport>()

    val orderListData = MutableLiveData<List<Order>>()

    val reportApi by lazy {
        BizReportApi.create()
    }

    val orderApi by lazy {
        BizOrderApi.create()
    }

    /**
     * Both are keyed by the day's start in seconds as an Int. For example, 1,700,000,000,000 ms
     * becomes key 1,700,000,000, which fits below Int's maximum of 2,147,483,647.
     */
    private val cachedOrders = SparseArray<List<Order>>()
    private val hasMoreOrders = SparseBooleanArray()

    /**
     * This is the current order request. It is used to cancel the request on a day switch and to
     * skip starting a second page while one is still active.
     */
    private var orderSubscription: Disposable? = null

    fun queryMonthReport(date: Date) {
        val startCal = Calendar.getInstance()
        startCal.time = date
        val startMs = DateUtil.getMonthStartDate(startCal).time
        val endMs = DateUtil.getMonthEndDate(startCal).time
        messageLiveData.value = "正在加载月报"
        reportApi.getMonthReportWithCache(bookId, startMs, endMs)
            .ioToMainFlowable()
            .doOnNext {
                messageLiveData.value = ""
            }
            .subscribe(
                { report ->
                    if (report.dayList.isEmpty()) {
                        monthReportData.value = report
                        return@subscribe
                    }
                    val dayRangeList = mutableListOf<TradeSummary>()
                    val startDayOfMonth = DateUtil.getDayOfMonth(startMs)
                    // For the current month, if today is the 10th and the last trade is on the
                    // 12th, the range ends at 12.
                    val endDayOfMonth = if (endMs == DateUtil.getCurrentMonthEnd()) {
                        // 报表日期范围是包括当天，则截止到当天或最后一笔交易记录日期
                        max(
                            DateUtil.getDayOfMonth(System.currentTimeMillis()),
                            DateUtil.getDayOfMonth(report.dayList[report.dayList.size - 1].tradeDate)
                        )
                    } else {
                        // 报表日期范围在历史，则截止到月末
                        DateUtil.getDayOfMonth(endMs)
                    }
                    // The loop walks the days in order and uses a server entry only when its day
                    // matches the current day; otherwise it inserts a zero entry. For example,
                    // with a range of 1..5 and server days 2 and 4, the result is [zero 1, day 2,
                    // zero 3, day 4, zero 5]. This needs dayList to be ascending with at most one
                    // entry per day.
                    var reportDayListIndex = 0
                    if (startDayOfMonth <= endDayOfMonth) {
                        for (tradeDataOfMonth in startDayOfMonth..endDayOfMonth) {
                            val reportDayOfMonth = if (reportDayListIndex < report.dayList.size) {
                                DateUtil.getDayOfMonth(report.dayList[reportDayListIndex].tradeDate)
                            } else 0
                            if (tradeDataOfMonth == reportDayOfMonth) {
                                // 后台业务返回了这一天的数据,占位
                                dayRangeList.add(report.dayList[reportDayListIndex])
                                reportDayListIndex++
                            } else {
                                // 后台业务没有这一天的数据,用0补齐
                                startCal.set(Calendar.DAY_OF_MONTH, tradeDataOfMonth)
                                dayRangeList.add(TradeSummary().apply {
                                    tradeDate = startCal.timeInMillis
                                })
                            }
                        }
                    }
                    // The padded list replaces dayList on the same report object before it is
                    // posted.
                    report.dayList = dayRangeList
                    monthReportData.value = report
                },
                {
                    errorLiveData.value = "加载月报失败"
                }
            ).addTo(this)
    }

    fun queryOrders(date: Date) {
        val startMs = DateUtil.getDayStart(date.time)
        // The first loaded order decides whether this call continues the loaded day or starts a
        // new one. An empty or missing list gives 0, so it counts as a new day.
        val lastOrderDateMs = orderListData.value?.firstOrNull()?.date ?: 0L
        val cacheDate = (startMs / 1000).toInt()
        val sameDay = DateUtil.isSameDay(startMs, lastOrderDateMs)

        val orderList: MutableList<Order> = if (!sameDay) {
            orderSubscription?.dispose()
            // A cached day is posted without any network request, and its hasMoreOrders flag is
            // left as it was.
            if (cachedOrders[cacheDate] != null) {
                orderListData.value = cachedOrders[cacheDate]
                return
            }
            messageLiveData.value = "加载流水"
            hasMoreOrders.put(cacheDate, true)
            mutableListOf()
        } else {
            // This is a copy, so the list already posted is not changed while the next page loads.
            orderListData.value?.toMutableList() ?: mutableListOf()
        }
        // When the last page for this day came back empty, no further requests are made.
        if (hasMoreOrders[cacheDate] == false) {
            return
        }
        // While the previous request is still active, a second request for the same page is not
        // started.
        orderSubscription?.takeIf { !it.isDisposed }?.run {
            return
        }
        // Continue from the oldest loaded order, or from the end of the day
        val endMs = orderList.lastOrNull()?.date ?: DateUtil.getDayEnd(date.time)
        orderSubscription = orderApi.queryHomeOrder(startMs, endMs)
            .ioToMainFlowable()
            .doOnNext {
                messageLiveData.value = ""
            }
            .subscribe(
                { newOrders ->
                    orderList.addAll(newOrders)
                    orderListData.value = orderList
                    // The cache holds the same list object that was posted, so returning to this
                    // day later shows every page loaded so far.
                    cachedOrders.put(cacheDate, orderList)
                    hasMoreOrders.put(cacheDate, newOrders.isNotEmpty())
                },
                {
                    errorLiveData.value = ErrorMessage.getMessage(it) ?: "流水加载失败"
                    // The orders loaded so far are posted again and hasMoreOrders is left
                    // unchanged, so the next reach-end tries the same page again.
                    orderListData.value = orderList
                }
            ).addTo(this)
    }
}
