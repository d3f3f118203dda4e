/*
 * Holds a one-year window of trade records, from startTime to initialEndTime, and fills LiveData
 * with the year's summary, a paged order list and per-day statistics. reload resets the paging
 * cursor queryEndTime, refreshes the year titles and fires the summary and first-page order
 * queries. Each order page then starts a day-statistics query for that page's date range, and
 * those results are merged into daySummaries. Bus events in getSupportedKeys trigger a full
 * reload, and every subscription is added to the ViewModel with addTo.
 */
package com.beltezo.bizbook.trans

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.beltezo.api.BizOrderApi
import com.beltezo.api.BizTransApi
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.data.bean.Order
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import com.beltezo.helper.BizBookHelper
import com.beltezo.vendor.rxcache.model.CacheMode
import java.util.Date
import unnamed.DateUtil
import unnamed.EventBus
import unnamed.GroupedEventReceiver
import unnamed.RxCacheManager
import unnamed.TradeSummary
import unnamed.TypedBase
import unnamed.getBookId

/**
 * 美业交易记录 ViewModel
 */
class BeautyOrderVM : BaseViewModel(), GroupedEventReceiver {
    val title: MutableLiveData<String?> = MutableLiveData<String?>()
    val nextYear: MutableLiveData<String?> = MutableLiveData<String?>()
    val prevYear: MutableLiveData<String?> = MutableLiveData<String?>()
    val summary: MutableLiveData<BizTransApi.Summary?> = MutableLiveData<BizTransApi.Summary?>()
    val orders: MutableLiveData<List<Order>?> = MutableLiveData<List<Order>?>()
    val daySummaries: MutableLiveData<List<TradeSummary>?> =
        MutableLiveData<List<TradeSummary>?>()

    val transApi: BizTransApi = BizTransApi.Companion.create()
    val orderApi: BizOrderApi = BizOrderApi.Companion.create()

    /**
     * Paging cursor: it equals initialEndTime for the first page, and later holds the date of the
     * last loaded order.
     */
    private var queryEndTime = Long.Companion.MAX_VALUE
    private var initialEndTime = Long.Companion.MAX_VALUE
    private var startTime: Long = 0


    init {
        // Any change to orders clears the loading text that queryOrderList shows for a first page.
        messageLiveData.addSource(orders) {
            // reset message
            messageLiveData.value = ""
        }
        // Stays registered until onCleared unregisters it.
        EventBus.register(this)
        summary.value = BizTransApi.Summary()
        val year: Int = DateUtil.getCurrentYear()
        this.startTime = DateUtil.getYearStart(year)
        this.initialEndTime = DateUtil.getYearEnd(year)
        this.queryEndTime = initialEndTime
        reload()
    }

    /**
     * All three labels come from startTime alone, so startTime must be moved before this runs.
     */
    private fun refreshTitles() {
        this.title.setValue(DateUtil.formatDate(this.startTime, "yyyy年"))
        val date: Date = DateUtil.addYears(Date(this.startTime), 1)
        this.nextYear.setValue(DateUtil.formatDate2(date, "yyyy"))
        val prevDate: Date = DateUtil.addYears(Date(this.startTime), -1)
        this.prevYear.setValue(DateUtil.formatDate2(prevDate, "yyyy"))
    }

    fun reload() {
        // Makes the next queryOrderList treat its request as a first page.
        this.queryEndTime = initialEndTime
        refreshTitles()
        querySummary()
        queryOrderList()
    }

    /**
     * Loads the next page, ending at the date of the last loaded order. If that date already
     * equals the cursor, the previous request brought no further orders, so it returns instead of
     * repeating the same query.
     */
    fun refreshEndTimeFromOrders() {
        val list: List<Order>? = orders.value
        if (list != null) {
            val order = list.lastOrNull()
            if (order != null) {
                val endTime: Long = order.date
                if (queryEndTime == endTime) {  // 无新数据加载
                    return
                }
                queryEndTime = endTime
                queryOrderList()
            }
        }
    }

    /**
     * Moves both window bounds forward by one year, then reloads from the first page.
     */
    fun nextMonth() {
        this.startTime = DateUtil.addYears(Date(this.startTime), 1).time
        this.initialEndTime = DateUtil.addYears(Date(initialEndTime), 1).time
        this.queryEndTime = initialEndTime
        reload()
    }

    /**
     * Moves both window bounds back by one year, then reloads from the first page.
     */
    fun previousMonth() {
        this.startTime = DateUtil.addYears(Date(this.startTime), -1).time
        this.initialEndTime = DateUtil.addYears(Date(this.initialEndTime), -1).time
        this.queryEndTime = initialEndTime
        reload()
    }

    /**
     * When replace is true, the result starts a new list; otherwise it is appended to the current
     * daySummaries.
     */
    private fun queryDaySummary(startTime: Long, endTime: Long, replace: Boolean) {
        val orderApi: BizOrderApi = BizOrderApi.Companion.create()
        val disposable = orderApi.queryHomeDayStatistics(startTime, endTime)
            .ioToMainFlowable()
            .subscribe({ newList ->
                // daySummaries 结合 newList,再赋值
                // The first page of a reload starts a new list instead of adding to the old one.
                val sameTimeList: MutableList<TradeSummary> =
                    if (replace) mutableListOf() else daySummaries.value?.toMutableList() ?: mutableListOf()
                if (sameTimeList.isEmpty()) {
                    // 列表为空,直接使用新数据
                    daySummaries.value = newList
                } else {
                    // 两个时间相同的,移除列表中最后一个数据
                    val listEndTime = sameTimeList.last().tradeDate
                    val newBeginTime = newList.first().tradeDate
                    if (listEndTime == newBeginTime) {
                        sameTimeList.removeAt(sameTimeList.size - 1)
                    }
                    sameTimeList.addAll(newList)
                    daySummaries.value = sameTimeList
                }
            }) {
                // 处理日统计信息加载失败的情况
                errorLiveData.value = "加载日统计信息失败"
            }
        disposable.addTo(this)
    }

    private fun queryOrderList() {
        // Decided once per call and captured by both callbacks, so a later change to the cursor
        // does not affect this request.
        val isFirstPage = this.queryEndTime == this.initialEndTime // 第一次加载数据时显示 Loading
        if (isFirstPage) {
            messageLiveData.value = "正在查询订单"
        }
        val disposable = this.orderApi.queryHomeOrder(this.startTime, this.queryEndTime)
            .doAfterNext { list ->
                val beginTime = list.firstOrNull()?.date
                val endTime = list.lastOrNull()?.date
                if (beginTime != null && endTime != null) {
                    // 加载这批订单时间范围内的日统计信息
                    queryDaySummary(endTime, beginTime, isFirstPage)
                }
            }
            .ioToMainFlowable()
            .subscribe({ newList ->
                if (isFirstPage) { // 第一页的时候
                    orders.value = newList
                } else {
                    // Appends the new page to the orders already loaded.
                    orders.value = orders.value!! + newList
                }
            }) {
                // 处理订单列表加载失败的情况
                queryEndTime = initialEndTime
                errorLiveData.value = "查询失败"
            }
        disposable.addTo(this)
    }

    private fun querySummary() {
        // Sends 1 for a beauty book and 2 for any other book.
        val bookType: Int = if (BizBookHelper.isBeautyBook()) 1 else 2
        val call = this.transApi.getSummary(this.startTime, this.queryEndTime, bookType)
        // The cache is keyed by book id and year start, so each book and year keeps its own cached
        // summary.
        val cacheKey: String = "transSummary-" + this.startTime
        val disposable =
            RxCacheManager.wrapRequest<BizTransApi.Summary>(call)
            .cacheKey(getBookId().toString() + "-" + cacheKey)
            .cacheMode(CacheMode.CACHEANDREMOTEDISTINCT)
            .cacheType(BeautyOrderVM.SummaryCacheType())
            .ioToMainFlowable()
            .subscribe({ summaryNew ->
                summary.value = summaryNew
            }) {
                // 处理加载统计信息失败的情况
                errorLiveData.value = "加载统计信息失败"
            }
        disposable.addTo(this)
    }

    /**
     * Every supported event reloads the whole current year, whatever the event name or arguments.
     */
    override fun onReceive2(event: String, eventArgs: Bundle) {
        reload()
    }

    override fun getSupportedKeys(): Array<String> {
        return arrayOf<String>(
            "biz_book_order_change",
            "biz_trans_add",
            "biz_trans_edit",
            "biz_trans_refund",
            "biz_trans_delete"
        )
    }

    override fun getGroup(): String {
        return ""
    }

    override fun onCleared() {
        EventBus.unregister(this)
        super.onCleared()
    }

    /**
     * Passed to cacheType as the Summary type for the cache layer.
     */
    internal class SummaryCacheType : TypedBase<BizTransApi.Summary?>() {
    }
}
