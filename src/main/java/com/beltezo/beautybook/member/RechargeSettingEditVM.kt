/*
 * Validates and saves one recharge setting, or deletes one by id, and reports progress, success
 * and errors through the base view model's live data. saveSetting checks both amounts and then
 * lets buildSaveRequest choose between add and update. On success, both save and delete post the
 * change event that the list view model listens for to reload. Each subscription is tied to this
 * view model through addTo.
 */
package com.beltezo.beautybook.member

import androidx.lifecycle.MutableLiveData
import com.beltezo.api.BizMemberApi
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.data.bean.RechargeSetting
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import okhttp3.ResponseBody
import unnamed.ErrorMessage
import unnamed.EventBus
import io.reactivex.Observable

class RechargeSettingEditVM : BaseViewModel() {
    val message = MutableLiveData<String>()
    private val api: BizMemberApi = BizMemberApi.create()

    init {
        vmLiveData(message)
    }

    fun saveSetting(item: RechargeSetting) {
        // The checks run in order, so only the first failure is reported: with a recharge amount
        // of 0 and a gift amount of 0, only the recharge message shows.
        if (item.rechargeAmount <= 0) {
            errorLiveData.value = "请输入充值金额"
            return
        }
        if (item.giftAmount <= 0) {
            errorLiveData.value = "请输入赠送金额"
            return
        }
        messageLiveData.value = "正在保存"
        buildSaveRequest(item)
            .ioToMainFlowable().subscribe({
                message.value = "保存成功"
                // The list screen's view model reloads when this key is posted.
                EventBus.post("biz_book_recharge_setting_change")
            }, {
                errorLiveData.value = ErrorMessage.from(it) ?: "保存失败"
            }).addTo(this)
    }

    private fun buildSaveRequest(item: RechargeSetting): Observable<ResponseBody> {
        // An id of zero or below is treated as a new record, so id 0 calls add and id 12 calls
        // update with 12 in the call.
        return if (item.id <= 0) {
            api.addRechargeSetting(item)
        } else {
            api.updateRechargeSetting(item.id, item)
        }
    }

    fun delete(id: Long) {
        messageLiveData.value = "正在删除"
        api.deleteRechargeSetting(id)
            .ioToMainFlowable()
            .subscribe({
                message.value = "删除成功"
                // This posts the same change event as a save, so the list reloads after a delete
                // made from the editor.
                EventBus.post("biz_book_recharge_setting_change")
            }, {
                errorLiveData.value = ErrorMessage.from(it) ?: "删除失败"
            }).addTo(this)
    }
}
