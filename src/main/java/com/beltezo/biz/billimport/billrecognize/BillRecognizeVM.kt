/*
 * Sends a bill image or a scanned code to the recognition API for the current account book and
 * turns the response into LiveData events for the screen. Code 0 publishes the invoice and posts a
 * "bill_add" event. Other codes are routed to limit, forbidden or error channels. Each
 * subscription is registered with the view model through addTo.
 */
package com.beltezo.biz.billimport.billrecognize

import androidx.lifecycle.MutableLiveData
import com.beltezo.api.BizBillRecognizeApi
import com.beltezo.api.requestInvoiceRecognize
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import unnamed.AccountBookService
import unnamed.EventBus
import unnamed.LogHelper
import unnamed.ThrowingConsumer
import java.io.File

/**
 * 账单识别 相册 扫码
 */
class BillRecognizeVM : BaseViewModel() {
    private val tag = "BillRecognizeVM"
    private val billRecognizeApi = BizBillRecognizeApi.create()
    /**
     * limitLiveData is set to true for result code 604 in both flows. failedLiveData is set only
     * by sweepCodeRecognize, on every outcome other than code 0.
     */
    val limitLiveData= MutableLiveData<Boolean>()
    val forbiddenMessageLiveData= MutableLiveData<String>()
    val failedLiveData= MutableLiveData<Boolean>()
    val invoiceLiveData= MutableLiveData<BizBillRecognizeApi.InvoiceInfo>()



   fun photoRecognize(filePath: String) {
       // The progress message is set before the request and cleared by doOnNext. On an error
       // signal doOnNext does not run, so only errorLiveData changes.
       messageLiveData.value="正在识别，请稍候"
       billRecognizeApi.requestInvoiceRecognize(AccountBookService.getCurrentAccountBookId(), File(filePath))
            .doOnNext { messageLiveData.value="" }
               .subscribe(ThrowingConsumer { bean ->
                   when (bean.code) {
                       0 -> {
                           invoiceLiveData.value=bean.data
                           EventBus.post("bill_add")
                       }
                       // Code 403 forwards the server's message unchanged. Any code not listed
                       // falls to the fixed failure text.
                       403 -> forbiddenMessageLiveData.value= bean.message
                       604 -> limitLiveData.value=true
                       else -> errorLiveData.value="识别失败"
                   }
               }, {
                   LogHelper.logCaught("差旅账本", "trans", tag, it)
                   errorLiveData.value="识别失败"
               }).addTo(this)
    }

    /**
     * 扫码识别
     */
    fun sweepCodeRecognize(code: String) {
        // Unlike photoRecognize, this method does not reset messageLiveData, and it applies
        // ioToMainFlowable before subscribing.
        messageLiveData.value="正在识别，请稍候"
        val result = billRecognizeApi.sweepCodeImport(AccountBookService.getCurrentAccountBookId(), code)
            .ioToMainFlowable()
        result.subscribe(ThrowingConsumer { bean ->
                when (bean.code) {
                    0 -> {
                        invoiceLiveData.value=bean.data
                        EventBus.post("bill_add")
                    }
                    604 -> {
                        limitLiveData.value=true
                        failedLiveData.value=true
                    }
                    else -> {
                        // A null or blank server message falls back to the fixed text. For
                        // example, code 500 with message "" shows "识别失败".
                        errorLiveData.value= if (bean.message.isNullOrBlank()) {
                                "识别失败"
                            } else {bean.message}
                        failedLiveData.value=true
                    }
                }
            }, {
                LogHelper.logCaught("差旅账本","trans",tag,it)
                errorLiveData.value="识别失败"
                failedLiveData.value=true
            }).addTo(this)
    }
}
