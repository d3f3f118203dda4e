/*
 * Backs the screen for recording a height or weight entry by sending add, update and delete
 * requests through BizLifeTransApi. Each request method first runs checkPrerequisites, which stops
 * it and publishes a numeric errorCode when the account, book or baby profile is not ready. On
 * success a method posts an EventBus event named for the operation. Result text goes to
 * errorLiveData after both success and failure, while messageLiveData carries the progress text.
 */
package com.beltezo.biz.addtrans.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.beltezo.api.BizLifeTransApi
import com.beltezo.api.addHeightOrWeightRecord
import com.beltezo.api.deleteHeightOrWeightRecord
import com.beltezo.api.updateHeightOrWeightRecord
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.biz.webview.event.WebEventNotifier
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import org.json.JSONObject
import unnamed.AccountBookManager
import unnamed.AccountBookPreferences
import unnamed.AccountManager
import unnamed.EventBus
import unnamed.JsonObjectWrapper
import unnamed.LogHelper

class AddTransViewModel : BaseViewModel() {
    val visible = MutableLiveData<Boolean>()
    val dialogVisible = MutableLiveData<Boolean>()
    val fragment = MutableLiveData<Fragment>()
    val lastStatus = MutableLiveData<Int>()
    val errorCode = MutableLiveData<Int>()

    fun setVisible(visible: Boolean = false) {
        this.visible.value = visible
    }

    fun showDialog() {
        dialogVisible.value = true
    }

    /**
     * Sets [errorCode] to 1 without a user account, 2 outside a cloud book and 3 without a baby birthday.
     */
    fun checkPrerequisites(): Boolean {
        // The checks run in order and the first failing one decides the code, so a user with no
        // account who is also outside a cloud book gets 1, not 2.
        when {
            !AccountManager.hasUserAccount() -> {
                errorCode.value = 1
                return false
            }
            !AccountBookManager.getInstance().currentBook.isCloudBook -> {
                errorCode.value = 2
                return false
            }
            // A null or empty babyInfoKey and a JSON object with no birthday field both give -1,
            // which means code 3; any other stored birthday passes.
            AccountBookPreferences.getDefault().babyInfoKey.let {
                if (it.isNullOrEmpty()) -1L else JSONObject(it).optLong("birthday", -1L)
            } == -1L -> {
                errorCode.value = 3
                return false
            }
        }
        return true
    }

    fun addHeightOrWeight(type: Int, value: String, recordTime: Long) {
        // When a check fails, nothing is sent and only errorCode changes, so callers observe
        // errorCode to learn why no save happened.
        if (!checkPrerequisites()) return

        messageLiveData.value = "正在保存数据"
        BizLifeTransApi.create().addHeightOrWeightRecord(type, value, recordTime)
            .ioToMainFlowable()
            .subscribe({
                EventBus.post("height_weight_trans_add")

                // Web pages also hear of the new record, with the current book's storeID and a
                // label chosen by type: 1 gives the height label, and any other value gives the
                // weight label.
                WebEventNotifier.getInstance().sendEvent(
                    "addTransaction", JsonObjectWrapper().addField("storeID", AccountBookManager.getInstance().currentBook.storeID)
                        .addField("type", if (type == 1) "记身高" else "记体重").obj
                )
                errorLiveData.value = "保存成功"
            }) {
                LogHelper.logCaught("记一笔", "trans", TAG, it)
                errorLiveData.value = "保存失败"
            }.addTo(this)
    }

    fun updateHeightOrWeight(id: Long, type: Int, value: String, recordTime: Long) {
        if (!checkPrerequisites()) return

        messageLiveData.value = "正在保存数据"
        BizLifeTransApi.create().updateHeightOrWeightRecord(id, type, value, recordTime)
            .ioToMainFlowable()
            .subscribe({
                EventBus.post("height_weight_trans_update")
                errorLiveData.value = "保存成功"
            }) {
                LogHelper.logCaught("记一笔", "trans", TAG, it)
                errorLiveData.value = "保存失败"
            }.addTo(this)
    }

    fun deleteRecord(id: Long) {
        if (!checkPrerequisites()) return

        messageLiveData.value = "正在删除.."
        BizLifeTransApi.create().deleteHeightOrWeightRecord(id)
            .ioToMainFlowable()
            .doFinally { messageLiveData.value = "" }
            .subscribe({
                EventBus.post("height_weight_trans_delete")
                errorLiveData.value = "删除成功"
            }) {
                LogHelper.logCaught("宝贝账本", "trans", TAG, it)
                errorLiveData.value = "删除失败"
            }.addTo(this)
    }

    companion object {
        private const val TAG = "AddTransViewModel"
    }
}
