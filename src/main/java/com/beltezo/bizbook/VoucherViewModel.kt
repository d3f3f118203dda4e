/*
 * Backs a screen showing one business transaction voucher: it loads the transaction's details,
 * requests a refund, or deletes it, and exposes the result through `trans`. Each request sets
 * `messageLiveData` to a progress text. That text is cleared on the first response, and failures
 * are reported through `errorLiveData`. The ViewModel registers with `EventBus` at construction
 * and unregisters in `onCleared`, so edit and delete events from elsewhere keep `trans` current.
 */
package com.beltezo.bizbook

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.zenlanix.lib.base.R
import com.beltezo.api.BizTransApi
import com.beltezo.api.refund
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import com.beltezo.http.ApiError
import unnamed.BaseApplication
import unnamed.EventBus
import unnamed.EventTracker
import unnamed.GroupedEventReceiver
import unnamed.LogHelper
import unnamed.NetworkUtils2
import unnamed.ToastUtils
import unnamed.bookId

class VoucherViewModel : BaseViewModel(), GroupedEventReceiver {
    /**
     * Created lazily, so the API client is built only when the first request runs.
     */
    val api by lazy {
        BizTransApi.create()
    }

    /**
     * Null until a query succeeds and again after a delete; `refund` and `delete` read `orderId`
     * through `!!`, so they expect a loaded transaction.
     */
    val trans = MutableLiveData<BizTransApi.Trans>()

    init {
        EventBus.register(this)
    }

    fun checkNetwork(): Boolean {
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.context)) {
            errorLiveData.value = BaseApplication.getString(R.string.network_unavailable_tips)
            return false
        }

        return true
    }

    /**
     * A delete event empties the screen's data; an edit event re-fetches the currently loaded
     * order, and does nothing if none is loaded.
     */
    override fun onReceive2(event: String, eventArgs: Bundle) {
        if (event == "biz_trans_delete") {
            trans.value = null
        } else if (event == "biz_trans_edit") {
            trans.value?.let { queryTrans(it.orderId) }
        }
    }

    override fun getGroup(): String {
        return ""
    }

    /**
     * Only these two keys reach `onReceive2`; `biz_trans_refund`, which `refund` posts, is not
     * among them.
     */
    override fun getSupportedKeys(): Array<String> {
        return arrayOf("biz_trans_edit", "biz_trans_delete")
    }

    /**
     * The progress text is cleared only by `doOnNext`, so on an error it is left in place while
     * `errorLiveData` is set.
     */
    fun queryTrans(orderId: String) {
        messageLiveData.value = "查询流水详情"

        api.getTransDetail(orderId)
            .ioToMainFlowable()
            .doOnNext { messageLiveData.value = "" }
            .subscribe({
                trans.value = it
            }, {
                // A 404 HTTP status gets its own message; every other failure, API or not, gets
                // the generic one.
                if (it is ApiError && it.httpCode == 404) {
                    errorLiveData.value = "订单流水不存在"
                } else {
                    errorLiveData.value = "查询失败"
                }
            })
            .addTo(this)
    }

    fun refund() {
        // Only an explicit `false` blocks the refund; when `trans` is null this condition is false
        // and execution continues.
        if ((trans.value?.canRefund == false)) {
            errorLiveData.value = "此订单不支持退款"
            return
        }

        if (!checkNetwork())
            return

        messageLiveData.value = "正在申请退款.."
        val orderId = trans.value!!.orderId

        api.refund(orderId)
            .ioToMainFlowable()
            .doOnNext { messageLiveData.value = "" }
            .subscribe({
            if (it.isRefundSuccess()) {
                EventTracker.logView("收钱账本_交易凭证_申请退款_退款_退款成功")
                ToastUtils.show("退款成功.")
                // Re-querying refreshes `trans` with the server's post-refund state before other
                // listeners are told through the event.
                queryTrans(orderId)
                EventBus.post("biz_trans_refund")
            } else {
                EventTracker.logView("收钱账本_交易凭证_申请退款_退款_退款失败")
                errorLiveData.value = "退款失败"
            }
            }, {
                EventTracker.logView("收钱账本_交易凭证_申请退款_退款_退款失败")
                // API errors map known response codes to messages; any other throwable is also
                // logged with the book and order ids for diagnosis.
                if (it is ApiError) {
                    when (it.responseCode) {
                        4384 -> errorLiveData.value = "交易退款并发错误"
                        4398 -> errorLiveData.value = "订单无法退款"
                        4388 -> errorLiveData.value = "未找到订单"
                        else -> errorLiveData.value = "退款异常"
                    }
                } else {
                    errorLiveData.value = "订单退款异常"
                    LogHelper.logFull("生意", "bizbook", "SUPER_TRANS", errorLiveData.value, it, mapOf(
                            "bookId" to bookId.toString(),
                            "orderId" to orderId
                    ))
                }
            })
            .addTo(this)
    }

    fun delete() {
        if (!checkNetwork())
            return

        messageLiveData.value = "删除流水.."
        val orderId = trans.value!!.orderId

        api.delete(bookId, orderId)
                .ioToMainFlowable()
                .doOnNext { messageLiveData.value = "" }
                .subscribe({
                    // Clearing locally first means this screen's state is already empty when the
                    // delete event goes out to other receivers.
                    trans.value = null
                    EventBus.post("biz_trans_delete")
                }, {
                    // Response code 4388 is treated as an expected outcome and is not logged; all
                    // other failures are logged with both ids.
                    if (it is ApiError && it.responseCode == 4388) {
                        errorLiveData.value = "订单不存在"
                    } else {
                        errorLiveData.value = "订单删除异常"
                        LogHelper.logWithMap("生意", "bizbook", "SUPER_TRANS", errorLiveData.value, it, mapOf(
                                "bookId" to bookId.toString(),
                                "orderId" to orderId
                        ))
                    }
                })
                .addTo(this)
    }

    override fun onCleared() {
        super.onCleared()
        EventBus.unregister(this)
    }
}
