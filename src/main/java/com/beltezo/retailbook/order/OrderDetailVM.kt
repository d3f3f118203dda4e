/*
 * Holds one order's detail for a screen. bindOrder first publishes a summary built from the
 * list-row Order, then replaces it with the server detail fetched by order type. Delete and refund
 * each call BizOrderApi, report progress and errors through the base class's message and error
 * channels, and post "biz_book_order_change" on success. A successful refund sets orderData twice:
 * once with a locally updated status, then again after the reload.
 */
package com.beltezo.retailbook.order

import androidx.lifecycle.MutableLiveData
import com.beltezo.api.BizOrderApi
import com.beltezo.api.refundOrder
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.base.mvvm.EventLiveData
import com.beltezo.data.bean.Order
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMain
import unnamed.ErrorMessage
import unnamed.EventBus as EventNotifier
import unnamed.RetailOrderDetail
import unnamed.isEmptyCollection
import unnamed.toShortString

/**
 * 单据详情VM
 */
class OrderDetailVM : BaseViewModel() {

    val orderData = vmLiveData<RetailOrderDetail>() //订单详情数据
    val deleteResult = EventLiveData<Boolean>().also { vmLiveData(it) } //订单删除结果
    val message = MutableLiveData<String>() //提示信息

    /**
     * 加载传入的订单数据, 并查询订单详情
     */
    fun bindOrder(order: Order) {
        // Publishes the fields already known from the list row right away, before the network
        // detail arrives; the amount is formatted with toShortString.
        with(RetailOrderDetail()) {
            orderNo = order.orderNumber
            orderType = order.orderType
            tradeDate = order.date
            realAmount = order.amount.toShortString()
            orderData.value = this
        }
        loadOrderDetail(order.orderType, order.orderNumber)
    }

    /**
     * 查询订单详情
     */
    private fun loadOrderDetail(orderType: Int, orderNo: String){
        // Type 1 is rejected with an error. Types other than 2, 3 and 4 clear the progress text
        // and return without making a request.
        if (orderType == 1) {
            errorLiveData.value = "不支持的订单类型"
            return
        }
        messageLiveData.postValue("正在加载")
        val api = BizOrderApi.create()
        // 2、4 为销售类订单, 3 为进货单
        val orderDetailObservable = when (orderType) {
            2, 4 -> api.queryRetailSaleOrderDetail(orderNo)
            3 -> api.queryRetailPurchaseOrderDetail(orderNo)
            else -> {
                // Clears the "正在加载" text posted above, since no request follows for this type.
                messageLiveData.postValue("")
                return
            }
        }
        orderDetailObservable
            .ioToMain()
            .doOnNext {
                // The detail is given the caller's orderType, so the type checks in deleteOrder2
                // and refundOrder use the type this screen was opened with.
                it.orderType = orderType //手动设置订单类型
            }
            .subscribe({
                orderData.value = it
            }, {
                errorLiveData.value = (ErrorMessage.from(it) ?: "未获取到订单详情，请检查网络设置")
            }).addTo(this)
    }

    fun deleteOrder2(order: RetailOrderDetail) {
        messageLiveData.value = "正在删除"

        // Types 2 and 4 map to "sale", type 3 to "purchase", and any other type to an empty
        // string.
        val billType = when (order.orderType) {
            2, 4 ->
                "sale"
            3 -> "purchase"
            else -> ""
        }
        BizOrderApi.create().deleteOrder(order.orderNo, billType)
            .map { true }
            .ioToMain()
            .subscribe({
                deleteResult.setValue(it)
                //通知订单变化
                EventNotifier.post("biz_book_order_change")
            }, {
                errorLiveData.value = ErrorMessage.from(it) ?: "订单删除失败"
            }).addTo(this)
    }

    fun refundOrder(order: RetailOrderDetail) {

        // A purchase order (type 3) is a return. Another order with an empty transList is a
        // refund. Any other order is both.
        val tip = when {
            order.orderType == 3 -> "退货"
            order.transList.isEmptyCollection() -> "退款"
            else -> "退款退货"
        }

        messageLiveData.value = "正在$tip"

        BizOrderApi.create()
            .refundOrder(order.orderNo)
            .map { }
            .ioToMain()
            .subscribe({
                // Status 2 is set and published locally before loadOrderDetail fetches the
                // server's copy and replaces it.
                order.status = 2
                orderData.value = order
                message.value = tip + "成功"
                loadOrderDetail(order.orderType, order.orderNo)
                EventNotifier.post("biz_book_order_change")
            }, {
                errorLiveData.value = ErrorMessage.from(it)?: (tip + "失败")
            }).addTo(this)
    }

}
