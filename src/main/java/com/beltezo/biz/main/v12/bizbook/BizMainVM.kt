/*
 * Keeps a business book's home screen state: summary figures, a paged order list and per-day trade
 * summaries, each held in LiveData for the UI. Loading starts at construction and runs again on
 * each supported EventBus event. loadData resets paging and fetches the summary and the first
 * order page. updateCursor fetches later pages. Each order page then triggers a day-summary query
 * over that page's dates. First pages and summaries come through RxCacheProvider, so cached data
 * can arrive before remote data.
 */
package com.beltezo.biz.main.v12.bizbook

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.beltezo.api.BizHomeApi
import com.beltezo.api.BizOrderApi
import com.beltezo.api.BizTransApi
import com.beltezo.api.RetailStatistics
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.base.mvvm.EventLiveData
import com.beltezo.biz.main.CreatePinnedShortcutService
import com.beltezo.data.bean.Order
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import com.beltezo.helper.BizBookHelper
import com.beltezo.vendor.rxcache.model.CacheMode
import unnamed.AccountBookManager
import unnamed.AccountManager
import unnamed.TypedBase
import unnamed.DateUtil
import unnamed.ErrorMessage
import unnamed.EventBus
import unnamed.GroupedEventReceiver
import unnamed.RxCacheManager as RxCacheProvider
import unnamed.ShortcutTipsConfig
import unnamed.TaskTracker
import unnamed.ThrowingConsumer
import unnamed.TradeSummary
import unnamed.getBookId

class BizMainVM : BaseViewModel(), GroupedEventReceiver {

    /**
     * Null means no shortcut tip is shown.
     */
    val shortcutTips = MutableLiveData<ShortcutTipsConfig?>()
    val retailStatistics = MutableLiveData<RetailStatistics>()
    val orderList = MutableLiveData<List<Order>>()
    val daySummaryList = MutableLiveData<List<TradeSummary>>()
    val loadFinished = EventLiveData<Boolean>()
    val homeData = MutableLiveData<BizHomeApi.HomeDataInfo>()

    private val homeApi = BizHomeApi.create()
    private val transApi = BizTransApi.create()
    private val orderApi = BizOrderApi.create()

    /**
     * Long.MAX_VALUE marks the first page; any other value is the date of the last loaded order,
     * used as the paging cursor.
     */
    private var cursorTime = Long.MAX_VALUE
    /**
     * Set only while a refresh is waiting for both "summary" and "orderList" results, so non-null
     * means a pull-to-refresh is still pending.
     */
    private var loadTracker: TaskTracker? = null

    init {
        // Any change to orderList clears the loading message set in queryOrders.
        messageLiveData.addSource(orderList) { messageLiveData.value = "" }
        // Zeroed placeholders let the UI bind before the first response arrives; only the value
        // matching the book type is seeded.
        if (BizBookHelper.isRetailBook()) {
            retailStatistics.value = RetailStatistics(0.0, 0.0, 0.0)
        } else {
            homeData.value = BizHomeApi.HomeDataInfo(0.0, 0, 0)
        }

        EventBus.register(this)
        loadData()

        if (CreatePinnedShortcutService.showEntrance()) {
            val bookName = AccountBookManager.getInstance().currentBook.accountBookName
            shortcutTips.value = ShortcutTipsConfig(bookName = bookName)
        }
    }

    override fun getGroup() = ""

    override fun getSupportedKeys() = arrayOf(
        "retail_purchase",
        "biz_book_order_change",
        "biz_trans_add",
        "biz_trans_edit",
        "biz_trans_refund",
        "biz_trans_delete",
        "on_shortcut_tips_close",
        "try_to_pin_cur_book_shortcut"
    )

    /**
     * Shortcut events only change shortcutTips, and every other supported key reloads the data.
     */
    override fun onReceive2(event: String, eventArgs: Bundle) {
        if (event == "try_to_pin_cur_book_shortcut") {
            // The value becomes triedCreate = true only when a tip is shown and has not yet been
            // marked, so a null tip stays hidden.
            if (shortcutTips.value?.triedCreate == false) {
                shortcutTips.value = ShortcutTipsConfig(triedCreate = true)
            }
        } else if (event == "on_shortcut_tips_close") {
            shortcutTips.value = null
        } else {
            loadData()
        }
    }

    fun loadData(refresh: Boolean = false) {
        // With no account nothing loads, but a refresh is still finished with false so the
        // caller's indicator can stop.
        if (!AccountManager.hasUserAccount()) {
            if (refresh) loadFinished.setValue(false)
            return
        }

        // A non-refresh load sets the tracker to null, so a refresh still waiting at that point
        // never reports completion.
        loadTracker = if (refresh) {
            TaskTracker("summary", "orderList").apply {
                setCompletionListener {
                    loadFinished.setValue(it)
                    loadTracker = null
                }
            }
        } else null

        cursorTime = Long.MAX_VALUE

        loadSummary()

        // Only non-refresh loads show the "querying orders" message.
        queryOrders(!refresh)
    }

    /**
     * Loads the next page. Example: if the last order's date is 1000 and the cursor is MAX_VALUE,
     * the cursor becomes 1000 and a page is queried. A second call before the list changes sees
     * 1000 == 1000 and returns, so no page is requested twice.
     */
    fun updateCursor() {
        val lastOrder = orderList.value?.lastOrNull()
        if (lastOrder != null) {
            val lastTime = lastOrder.date
            if (cursorTime == lastTime) {
                return
            }

            cursorTime = lastTime
            queryOrders(false)
        }
    }

    /**
     * replace starts from an empty list, so the result overwrites the old days instead of being
     * appended.
     */
    private fun queryDaySummary(startTime: Long, endTime: Long, replace: Boolean) {
        orderApi.queryHomeDayStatistics(startTime, endTime)
            .ioToMainFlowable()
            .subscribe(ThrowingConsumer { result ->
                val list = if (replace) mutableListOf() else daySummaryList.value?.toMutableList() ?: mutableListOf()
                // An empty list takes the result as it is, even when the result is empty. A
                // non-empty list with an empty result stays unchanged.
                if (list.isEmpty()) {
                    daySummaryList.value = result
                } else if (result.isNotEmpty()) {
                    //已有的最后一天与新数据的第一天是同一天时，去掉已有的那一天
                    if (list.last().tradeDate == result.first().tradeDate) {
                        // Example: existing [D3, D2] plus result [D2, D1] gives [D3, D2, D1],
                        // using the new D2.
                        list.removeAt(list.size - 1)
                    }
                    list.addAll(result)
                    daySummaryList.value = list
                }

            }, ThrowingConsumer {
                errorLiveData.value = ErrorMessage.getMessage(it) ?: "加载日统计信息失败"
            })
            .addTo(this)
    }

    private fun queryOrders(showLoading: Boolean) {
        if (showLoading && cursorTime == Long.MAX_VALUE) {
            messageLiveData.value = "正在查询订单"
        }
        // The first argument is always 0; only cursorTime changes between pages.
        var networkObservable = orderApi.queryHomeOrder(0, cursorTime)
        val firstPage = cursorTime == Long.MAX_VALUE
        // With CACHEANDREMOTEDISTINCT the subscriber may run once for the cached list and again
        // for a differing remote list.
        if (firstPage) {
            //第一页使用缓存
            networkObservable = RxCacheProvider.api(networkObservable)
                .cacheKey("${getBookId()}-mainOrder")
                .cacheMode(CacheMode.CACHEANDREMOTEDISTINCT)
                .cacheType(OrderListCacheType())
        }

        networkObservable.ioToMainFlowable()
            .subscribe(ThrowingConsumer {
                loadTracker?.markSuccess("orderList")
                if (firstPage) {
                    orderList.value = it
                } else {
                    // Later pages are appended to a copy, so observers get a new list instance.
                    val list: MutableList<Order> = orderList.value!!.toMutableList()
                    list.addAll(it)
                    orderList.value = list
                }
                //按本页订单的时间范围查询日统计
                it.firstOrNull()?.date?.also { startDate ->
                    it.lastOrNull()?.date?.also { endDate ->
                        queryDaySummary(endDate, startDate, firstPage)
                    }
                }

            }, ThrowingConsumer {
                loadTracker?.markError("orderList")
                // Resetting the cursor makes the next updateCursor call take the last order's date
                // again and retry that page.
                cursorTime = Long.MAX_VALUE
                errorLiveData.value = ErrorMessage.getMessage(it) ?: "查询失败"
            })
            .addTo(this)
    }

    private fun loadSummary() {
        if (BizBookHelper.isRetailBook()) {
            // Each cache key includes the book id, so books never share cached figures.
            RxCacheProvider.api(homeApi.queryRetailStatistics(getBookId(), System.currentTimeMillis()))
                .cacheKey("${getBookId()}-retailStatistics")
                .cacheMode(CacheMode.CACHEANDREMOTEDISTINCT)
                .cacheType(RetailStatisticsCacheType())
                .ioToMainFlowable()
                .subscribe(ThrowingConsumer {
                    loadTracker?.markSuccess("summary")
                    retailStatistics.value = it
                }, ThrowingConsumer {
                    loadTracker?.markError("summary")
                    errorLiveData.value = ErrorMessage.getMessage(it) ?: "获取毛利信息失败"
                })
                .addTo(this)
        } else {
            // Beauty books summarise the current month with type 2. Other books summarise today
            // with type 1.
            val networkObservable = if (BizBookHelper.isBeautyBook()) {
                transApi.getSummary(
                    DateUtil.getCurrentMonthStart(),
                    DateUtil.getCurrentMonthEnd(),
                    2
                )
            } else {
                transApi.getSummary(
                    DateUtil.getDayStart(System.currentTimeMillis()),
                    DateUtil.getDayEnd(System.currentTimeMillis()),
                    1
                )
            }

            RxCacheProvider.api(networkObservable)
                .cacheKey("${getBookId()}-mainSummary")
                .cacheMode(CacheMode.CACHEANDREMOTEDISTINCT)
                .cacheType(SummaryCacheType())
                .ioToMainFlowable()
                .subscribe(ThrowingConsumer {
                    loadTracker?.markSuccess("summary")
                    homeData.value =
                        BizHomeApi.HomeDataInfo(it.totalAmount, it.tradeCount.toLong(), it.refundCount.toLong())
                }, ThrowingConsumer {
                    loadTracker?.markError("summary")
                    errorLiveData.value = ErrorMessage.getMessage(it) ?: "加载统计信息失败"
                })
                .addTo(this)
        }
    }

    /**
     * Each subclass fixes the generic type passed to cacheType for one cached response.
     */
    class OrderListCacheType : TypedBase<List<Order>>()
    class SummaryCacheType : TypedBase<BizTransApi.Summary>()
    class RetailStatisticsCacheType : TypedBase<RetailStatistics>()

    override fun onCleared() {
        /**
         * Unregistering stops events from reaching a cleared view model.
         */
        EventBus.unregister(this)
        super.onCleared()
    }

    companion object
}
