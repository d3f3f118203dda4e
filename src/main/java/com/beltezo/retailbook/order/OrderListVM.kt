/*
 * Loads retail orders page by page and publishes them through the orders LiveData. The date of the
 * last loaded order is the cursor for the next request. While no search has been made, each page
 * also triggers a day-statistics request, and those results are merged by trade date into
 * statistics. Searches and order-change events from EventBus reset the cursor, so the next result
 * replaces the list instead of being appended.
 */
package com.beltezo.retailbook.order

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.beltezo.api.BizOrderApi
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.data.bean.RetailOrder
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import unnamed.EventBus
import unnamed.GroupedEventReceiver
import unnamed.ErrorMessage
import unnamed.bookId
import unnamed.DateUtil
import unnamed.TradeSummary

class OrderListVM : BaseViewModel(), GroupedEventReceiver {
    val orders = MutableLiveData<List<RetailOrder>>()
    val statistics = MutableLiveData<List<TradeSummary>>()

    private val api = BizOrderApi.create()

    /**
     * Long.MAX_VALUE marks the first page, whose result replaces orders instead of being appended.
     * prevCursor holds the value to roll back to when a request fails.
     */
    private var cursor = Long.MAX_VALUE
    private var prevCursor = Long.MAX_VALUE
    var keyword: String? = null
        private set

    private var orderType = "both"

    init {
        EventBus.register(this)
        vmLiveData(orders)
    }

    fun setOrderType(type: String) {
        this.orderType = type
        if (orderType == "both" && keyword == null){
            keyword = ""
            orders.value = emptyList() // 不查询历史订单
        } else {
            queryOrder()
        }
    }

    override fun onReceive2(event: String, eventArgs: Bundle) {
        if (event == "biz_book_order_change" || event == "retail_purchase") {
            cursor = Long.MAX_VALUE
            prevCursor = Long.MAX_VALUE
            statistics.value = null
            queryOrder()
        }
    }

    fun loadMore() {
        // Needs orders to already hold a non-empty list. If the last date equals the current
        // cursor, the same page would be requested again, so nothing is sent.
        val date = orders.value!!.last().date
        if (date == cursor) {
            return
        }
        prevCursor = cursor
        cursor = date
        queryOrder()
    }

    private fun queryDayStatistic(date: Long, endDate: Long) {
        // Covers the start of the month of the page's oldest order up to its newest order.
        // associateBy keeps the last summary per tradeDate, so a day returned again replaces its
        // earlier entry.
        api.queryDayStatistics(DateUtil.monthStartTimeMillis(date), endDate, orderType).ioToMainFlowable()
            .subscribe({ it ->
                statistics.value = ((statistics.value ?: emptyList()) + it)
                    .associateBy { it.tradeDate }
                    .values
                    .toList()
            }, {
                errorLiveData.value = ErrorMessage.getMessage(it) ?: "获取统计失败"
            })
            .addTo(this)
    }

    private fun queryOrder() {
        if (cursor == Long.MAX_VALUE) {
            messageLiveData.value = "正在查询订单"
        }
        bookId.let { api.queryRetailOrder(it, 0, cursor, keyword, orderType).ioToMainFlowable() }
            .subscribe({
                if (cursor == Long.MAX_VALUE) {
                    orders.value = it
                } else {
                    orders.value = orders.value!! + it
                }

                // Statistics are fetched only while keyword is null, that is, before any search or
                // the "both" setup.
                if (it.isNotEmpty() && keyword == null) {
                    queryDayStatistic(it.last().date, it.first().date)
                }
            }, {
                // Restores the cursor so that the next loadMore asks for the failed page again.
                cursor = prevCursor
                errorLiveData.value = ErrorMessage.getMessage(it) ?: "订单查询失败"
            })
            .addTo(this)
    }

    fun search(keyword: String) {
        val trimmed = keyword.trim()
        this.keyword = trimmed
        // 清空cursor，避免分页查询
        cursor = Long.MAX_VALUE
        prevCursor = Long.MAX_VALUE
        // A blank keyword still resets paging, but it sends no request and only posts an error.
        if (trimmed.isEmpty()) {
            errorLiveData.value = "请输入单号"
        } else {
            queryOrder()
        }
    }

    override fun getSupportedKeys(): Array<String> {
        return arrayOf("biz_book_order_change", "retail_purchase")

    }

    override fun getGroup(): String {
        return  ""
    }

    override fun onCleared() {
        EventBus.unregister(this)
        super.onCleared()
    }
}
