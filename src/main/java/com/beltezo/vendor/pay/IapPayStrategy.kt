/*
 * Keeps a local list of pending in-app purchase orders as one JSON string in AppKv, and reports
 * purchase results or cancellations to a server. Every add or remove loads the whole list, changes
 * it in memory and writes all of it back. Result reporting picks a backend through ReportServer
 * and runs on the IO dispatcher.
 */
package com.beltezo.vendor.pay

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.beltezo.data.kv.AppKv
import com.ixterio.paylib.base.BasePayStrategy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import unnamed.BaseApplication
import unnamed.EmptyCoroutineScope
import unnamed.JsonUtils3 as JsonParser2
import unnamed.NetworkUtils2

abstract class IapPayStrategy(payContext: Context) : BasePayStrategy(payContext) {

    /**
     * The type values are the Ints stored in OrderRecord.priceType and passed to
     * removeOrderByPriceType, so Consumption matches 0 and Subscription matches 2.
     */
    enum class PriceType(val type: Int) { Consumption(0), Subscription(2) }

    /**
     * 按价格类型删除订单
     */
    @Throws(JSONException::class)
    fun removeOrderByPriceType(priceType: Int) {
        // An empty cache has nothing to remove, so it returns without writing.
        if (AppKv.instance.cachedHwPayOrderList.isEmpty()) {
            return
        }
        val list = loadOrders()
        // find takes only the first match, so with two orders of price type 2 one of them stays in
        // the cache.
        val cacheInfo = list.find { it.priceType == priceType }
        if (cacheInfo != null) {
            list.remove(cacheInfo)
        }
        // The list is written back even when nothing matched.
        AppKv.instance.cachedHwPayOrderList = JsonParser2.toJsonString(list)
    }

    fun loadOrders(): MutableList<OrderRecord> {
        val json = AppKv.instance.cachedHwPayOrderList.orEmpty()
        if (json.isEmpty()) {
            return mutableListOf()
        }
        // TypeToken keeps the generic element type so the parser can build OrderRecord items for
        // the list.
        val serverType = object : TypeToken<List<OrderRecord>>(){}.type
        // A null parse result becomes an empty list; the cast to MutableList lets callers add and
        // remove before writing back.
        return (JsonParser2.fromJsonType(serverType, json) as MutableList<OrderRecord>?) ?: mutableListOf()
    }

    /**
     * 存储订单信息
     */
    fun addOrder(order: OrderRecord) {
        // runCatching swallows any parse or write failure, leaving the cache as it was with no
        // signal to the caller.
        runCatching {
            val list = loadOrders()
            // There is no check for an existing orderId, so adding the same order twice stores two
            // records.
            list.add(order)
            AppKv.instance.cachedHwPayOrderList = JsonParser2.toJsonString(list)
        }
    }

    /**
     * 按订单号删除订单
     */
    fun removeOrder(orderId: String) {
        if (AppKv.instance.cachedHwPayOrderList.isEmpty()) {
            return
        }
        val list = loadOrders()
        // Only the first record with this orderId is removed.
        val cacheInfo = list.find { it.orderId == orderId }
        if (cacheInfo != null) {
            list.remove(cacheInfo)
        }
        AppKv.instance.cachedHwPayOrderList = JsonParser2.toJsonString(list)
    }

    /**
     * 通知服务端取消支付
     */
    fun reportIapPayCancel(orderNo: String, productId: String, token: String) {
        // Without a network the cancel report is dropped, not queued.
        if (NetworkUtils2.isNetworkAvailable(BaseApplication.context)) {
            // Fire and forget: the server's reply is not passed back to the caller.
            EmptyCoroutineScope.launch {
                IapPayApi.createApi().reportIapCancel(IapPayApi.IapCancelReqBody(orderNo, productId, token))
            }
        }
    }

    /**
     * 在 IO 线程上报支付结果
     */
    suspend fun reportIapResult(
        reportSever: ReportServer,
        orderNo: String,
        purchaseToken: String,
        subscriptionId: String,
        thirdOrderId: String,
        lastThirdOrderId: String,
    ): Boolean = withContext(Dispatchers.IO) {
        // Runs the chosen server's report off the main thread and returns its success flag.
        reportSever.report(orderNo, purchaseToken, subscriptionId, thirdOrderId, lastThirdOrderId)
    }

    enum class ReportServer {
        SuiCloud {
            override suspend fun report(orderId: String, purchaseToken: String, subscriptionId: String, thirdOrderId: String, lastThirdOrderId: String): Boolean {
                val api = IapPayApi.createApi()
                val resp = api.reportIapPayResult(IapPayApi.IapReportBody(orderId, purchaseToken, subscriptionId, thirdOrderId, lastThirdOrderId))
                // ORDER_EXPIRE also counts as success; any other status but "0", such as "1",
                // gives false.
                return if (resp.orderStatus == "ORDER_EXPIRE") true else resp.orderStatus == "0"
            }
        },

        MyMoney {
            override suspend fun report(orderId: String, purchaseToken: String, subscriptionId: String, thirdOrderId: String, lastThirdOrderId: String): Boolean {
                val api = MymoneyPayApi.createApi()
                // Only orderId and purchaseToken are sent; the subscription and third-party order
                // ids are ignored.
                val resp = api.reportMymoneyResult(MymoneyPayApi.IapReportBody(orderId, purchaseToken))
                return if (resp.orderStatus == "ORDER_EXPIRE") true else resp.orderStatus == "0"
            }
        };

        abstract suspend fun report(orderId: String, purchaseToken: String, subscriptionId: String, thirdOrderId: String, lastThirdOrderId: String): Boolean
    }

    /**
     * reportServer is a free string, and priceType is compared against the Int given to
     * removeOrderByPriceType.
     */
    data class OrderRecord(
        val orderId: String,
        val reportServer: String,
        val priceType: Int
    )
}
