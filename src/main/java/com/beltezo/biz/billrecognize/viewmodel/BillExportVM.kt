/*
 * Emails the chosen invoices for the current book. An empty id list posts the failure message at
 * once and makes no request. Otherwise a progress message is shown. Code 0 shows a success toast
 * and sets mailResult to true, while any other code or an error posts the same failure message.
 * mailResult is only ever set to true.
 */
package com.beltezo.biz.billrecognize.viewmodel

import androidx.lifecycle.MutableLiveData
import com.beltezo.api.BizBillRecognizeApi
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import unnamed.ToastUtil
import unnamed.bookId

class BillExportVM: BaseViewModel() {

    var api = BizBillRecognizeApi.create()

    val mailResult = MutableLiveData<Boolean>()

    fun exportBill(address: String, withDetail: Boolean, ids: ArrayList<Long>) {
        if (ids.isEmpty()) {
            errorLiveData.value = "发送失败"
            return
        }
        val mailInfo = BizBillRecognizeApi.MailInfo(address, withDetail, ids)
        messageLiveData.value = "正在发送"
        api.sendMail(bookId, mailInfo)
            .ioToMainFlowable()
            .subscribe({
                messageLiveData.value = ""
                if (it.code == 0) {
                    ToastUtil.show("发送成功")
                    mailResult.value = true
                } else {
                    errorLiveData.value = "发送失败"
                }
            }, {
                messageLiveData.value = ""
                errorLiveData.value = "发送失败"
            })
            .addTo(this)
    }
}
