/*
 * Runs a product payment: startPay fetches a prepay order, stores its pay_id, then either
 * publishes the raw order JSON on statusMessage or, for a status-2 response without prepay data,
 * calls queryPayStatus, which posts a Boolean to payStatus. queryPayStatus sends the stored payId,
 * so it depends on an earlier startPay success; progress text goes to messageLiveData and failures
 * to errorLiveData.
 */
package com.beltezo.account.biz.member

import androidx.lifecycle.MutableLiveData
import com.beltezo.api.PayApi
import com.beltezo.api.payOrderStatus
import com.beltezo.api.prepayOrder
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import org.json.JSONObject
import unnamed.LogHelper

/**
 * 支付过程中使用
 */
class ProductPayViewModel : BaseViewModel() {
    companion object

    val statusMessage = MutableLiveData<String>()
    val payStatus = MutableLiveData<Boolean>()
    private val payApi = PayApi.create()

    // 支付id
    private var payId: String = ""


    fun startPay(productId: String, payType: String) {
        // 清除上次的PayId
        payId = ""
        messageLiveData.value = "正在进入支付环境..."
        //获取支付订单
        payApi.prepayOrder(productId, payType)
                .ioToMainFlowable()
                .subscribe({
                    messageLiveData.value = ""
                    // getString throws when pay_id is absent, so payId then keeps the value it was
                    // reset to above.
                    val source = JSONObject(it)
                    // 设置支付id
                    payId = source.getString("pay_id")

                    // 无预支付信息且状态为2时，直接查询支付状态
                    if (!source.has("requestId") && !source.has("prepay_id") && source.optInt("status", 0) == 2) {
                        queryPayStatus()
                        return@subscribe
                    }

                    // Publishes the full response text unchanged, not the parsed object.
                    statusMessage.value = it
                }, {
                    errorLiveData.value = "获取订单失败，请稍后再试"
                    // Clears statusMessage so observers do not keep a stale order after a failure.
                    statusMessage.value = ""
                    LogHelper.error("支付", "account", "ProductPayViewModel", "getPayOrderError", it)
                }).addTo(this)
    }

    fun queryPayStatus() {
        messageLiveData.value = "正在查询支付状态..."
        payApi.payOrderStatus(payId)
                .ioToMainFlowable()
                .subscribe({
                    messageLiveData.value = ""
                    payStatus.value = it
                }, {
                    errorLiveData.value = "支付结果查询失败，请稍后再试"
                    LogHelper.error("支付", "account", "ProductPayViewModel", "checkPayStatusFail", it)
                }).addTo(this)
    }
}
