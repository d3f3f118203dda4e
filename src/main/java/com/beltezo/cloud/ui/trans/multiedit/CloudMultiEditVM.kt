/*
 * Runs a batch edit of transactions through the API inside a view-model coroutine and reports the
 * outcome through LiveData. On success it also starts the widget work manager and sets editSuccess
 * to true. On failure it sets editSuccess to false and posts an error message, with a fixed text
 * used when no message can be derived.
 */
package com.beltezo.cloud.ui.trans.multiedit

import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.api.YunTransApi
import unnamed.ErrorMessage
import unnamed.WidgetManager

/**
 *
 * 批量编辑
 */

class CloudMultiEditVM : BaseViewModel() {
    val api: YunTransApi = YunTransApi.getApi()
    var editSuccess: MutableLiveData<Boolean> = MutableLiveData(false)
        private set

    /**
     * 批量编辑流水
     */
    fun editMultiTrans(body: YunTransApi.TransMultEditBody) {
        messageLiveData.value = ""
        vmLaunchWithFinally({
            api.editMultiTrans(body)
            WidgetManager.getInstance().startAppWidgetWorkManger()
            // This is reached only when the API call and the widget call both return without
            // throwing.
            editSuccess.value = true
        }, {
            editSuccess.value = false
            errorLiveData.value = ErrorMessage.getMessage(it) ?: "批量编辑流水异常"
        }, {
            messageLiveData.value = ""
        })
    }
}
