/*
 * Runs the two network calls for the send-coupon screen and reports results through LiveData that
 * the activity observes. Each call first sets messageLiveData, then runs an Rx request through
 * ioToMainFlowable and adds the subscription to this ViewModel with addTo. Success fills
 * tagsLiveData or sentLiveData. Failure sets errorLiveData to the error's message or a fixed
 * fallback.
 */
package com.beltezo.beautybook.coupon

import androidx.lifecycle.MutableLiveData

import com.beltezo.api.BizCouponApi
import com.beltezo.api.BizMemberApi
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.data.bean.ShopMemberTag
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable

import unnamed.ErrorMessage
import unnamed.EventBus as EventNotifier
import unnamed.getBookId

class SendCouponVM : BaseViewModel() {
    val tagsLiveData = MutableLiveData<List<ShopMemberTag>>()
    val sentLiveData = MutableLiveData<Boolean>()

    init {
        vmLiveData(tagsLiveData)
        vmLiveData(sentLiveData)
    }

    fun loadMemberTags() {
        messageLiveData.value = "正在查询标签"
        BizMemberApi.create().getMemberTags(getBookId())
            .ioToMainFlowable()
            .subscribe({
                tagsLiveData.value = it
            }, {
                // The fallback text is used when ErrorMessage.from yields null.
                errorLiveData.value = ErrorMessage.from(it) ?: "查询标签失败"
            }).addTo(this)
    }

    fun sendCoupon(batchId: String, vipIds: List<Long>, tagIds: List<Long>) {
        messageLiveData.value = "正在发券"
        val bizCouponApi = BizCouponApi.create()
        // Both lists go in one target, and either may be empty, since the activity enables sending
        // when just one is non-empty.
        val target = BizCouponApi.SendTarget(vipIds, tagIds)
        bizCouponApi.sendCoupon(getBookId(), batchId, target)
            .ioToMainFlowable()
            .subscribe({
                // The change event is posted before sentLiveData flips, so subscribers hear it
                // before the activity finishes.
                EventNotifier.post("beauty_book_coupon_change")
                sentLiveData.value = true
            }, {
                errorLiveData.value = ErrorMessage.from(it) ?: "发券失败"
            })
            .addTo(this)
    }
}
