/*
 * Sends an edited Staff to the server and reports the outcome through saveResult. After a
 * successful update it posts "biz_book_staff_change" on the event bus. On failure it sets false
 * and posts an error message.
 */
package com.beltezo.retailbook.staff

import androidx.lifecycle.MutableLiveData
import com.beltezo.api.BizStaffApi
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.data.bean.Staff
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import unnamed.EventBus as EventNotifier
import unnamed.postErrorMessage

class EditRetailStaffVM : BaseViewModel() {

    /**
     * The nickname and phone screens finish on true and stay open on false, so the user can retry.
     */
    val saveResult: MutableLiveData<Boolean> = vmLiveData()
    private val api = BizStaffApi.create()

    fun save(staff: Staff) {
        messageLiveData.value = "正在保存"
        api.updateRetailStaff(staff)
                .ioToMainFlowable()
                .subscribe({ _ ->
                    saveResult.value = true
                    // Posted only after the server accepts the update.
                    EventNotifier.post("biz_book_staff_change")
                }, {
                    saveResult.value = false
                    postErrorMessage(it, "保存失败")
                })
                .addTo(this)
    }
}
