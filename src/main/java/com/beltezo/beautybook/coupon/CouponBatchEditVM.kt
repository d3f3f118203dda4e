/*
 * Saves a coupon batch for the current book and reports the outcome through LiveData. Progress
 * text goes to the base class's messageLiveData, success to the message exposed by getMessage, and
 * failures to errorLiveData.
 */
package com.beltezo.beautybook.coupon

import androidx.lifecycle.MutableLiveData
import com.beltezo.api.BizCouponApi
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import unnamed.ErrorMessage
import unnamed.EventBus as EventNotifier
import unnamed.getBookId

class CouponBatchEditVM : BaseViewModel() {

    private val message = MutableLiveData<String>()
    private val couponApi = BizCouponApi.create()

    init {
        vmLiveData(message)
    }

    fun getMessage(): MutableLiveData<String> {
        return message
    }

    /**
     * On success, the change event is posted before the success message is set; the subscription
     * is tied to this view model.
     */
    fun saveBatch(batch: BizCouponApi.CouponBatch) {
        messageLiveData.value = "正在保存"
        couponApi.addCouponBatch(getBookId(), batch)
            .ioToMainFlowable()
            .subscribe({
                EventNotifier.post("beauty_book_coupon_change")
                message.value = "保存成功"
            }, {
                // The server's error text is used when available, otherwise a fixed fallback.
                errorLiveData.value = ErrorMessage.toMessage(it) ?: "保存失败"
            })
            .addTo(this)
    }
}
