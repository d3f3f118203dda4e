/*
 * Saves or deletes a recognized invoice on the server for the current book and reports the outcome
 * through LiveData. Each call posts a progress message and runs the request through
 * ioToMainFlowable. The message is cleared on both success and error. updateResult or deleteResult
 * becomes true only when the response code is 0. Each subscription is tied to the view model with
 * addTo.
 */
package com.beltezo.biz.billrecognize.viewmodel

import androidx.lifecycle.MutableLiveData
import com.beltezo.api.BizBillRecognizeApi
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import unnamed.EventBus as EventNotifier
import unnamed.bookId

class BillEditVM: BaseViewModel() {

    val api = BizBillRecognizeApi.create()

    val updateResult = MutableLiveData<Boolean>()

    val deleteResult = MutableLiveData<Boolean>()

    /**
     * Clears the progress message on either outcome. "bill_delete" is posted only when the server
     * returns code 0.
     */
    fun deleteBill(billId: Long) {
        messageLiveData.value = "正在删除"
        api.deleteInvoice(bookId, billId)
            .ioToMainFlowable()
            .subscribe({
                messageLiveData.value = ""
                // False covers both a nonzero code and, in the error branch, a failed request, so
                // observers cannot tell the two apart.
                deleteResult.value = it.code == 0
                if (it.code == 0) {
                    EventNotifier.post("bill_delete")
                }
            }, {
                messageLiveData.value = ""
                deleteResult.value = false
            })
            .addTo(this)
    }

    fun updateBill(bill: BizBillRecognizeApi.InvoiceInfo) {
        messageLiveData.value = "正在保存"
        // Only the listed fields of bill are sent; the id goes separately as the target of the
        // update.
        val billInfo = BizBillRecognizeApi.InvoiceBriefInfo(bill.departureStation, bill.arrivalStation, bill.amount, bill.timestamp,
            bill.sellName, bill.buyName, bill.firstCateogry, bill.secondCategory, bill.code, bill.number, bill.checkCode)
        api.updateInvoice(bookId, billInfo, bill.id)
            .ioToMainFlowable()
            .subscribe({
                messageLiveData.value = ""
                updateResult.value = it.code == 0
            }, {
                messageLiveData.value = ""
                updateResult.value = false
            })
            .addTo(this)
    }
}
