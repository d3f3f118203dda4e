/*
 * Keeps the recharge setting list current. It loads on request, reloads after its own deletes, and
 * reloads whenever the change event arrives on the event bus. It registers with the bus in init
 * and unregisters in onCleared, so those two calls must stay paired or the bus keeps calling a
 * cleared view model.
 */
package com.beltezo.beautybook.member

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.beltezo.api.BizMemberApi
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.data.bean.RechargeSetting
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import unnamed.ErrorMessage
import unnamed.EventBus
import unnamed.GroupedEventReceiver

class RechargeSettingListVM : BaseViewModel(), GroupedEventReceiver {
    val settingList = MutableLiveData<List<RechargeSetting>>()
    private val api: BizMemberApi = BizMemberApi.create()

    /**
     * This view model subscribes to this key only. It is the same key that the edit view model
     * posts.
     */
    override fun getSupportedKeys() = arrayOf("biz_book_recharge_setting_change")

    override fun getGroup() = ""

    init {
        vmLiveData(settingList)
        EventBus.register(this)
    }

    /**
     * Every received event triggers a full reload, and the event name and arguments are ignored.
     */
    override fun onReceive2(event: String, eventArgs: Bundle) {
        loadSettings()
    }

    override fun onCleared() {
        EventBus.unregister(this)
        super.onCleared()
    }

    fun loadSettings() {
        messageLiveData.value = "正在查询设置"
        api.queryRechargeSettingList()
            .ioToMainFlowable()
            .subscribe(
                { settingList.value = it },
                {
                    errorLiveData.value = ErrorMessage.from(it) ?: "查询充值设置失败"
                }
            )
            .addTo(this)
    }

    fun delete(item: RechargeSetting) {
        messageLiveData.value = "正在删除"
        api.deleteRechargeSetting(item.id)
            .ioToMainFlowable()
            .subscribe({
                // After a successful delete the list is fetched again, not trimmed locally, so it
                // matches what the server now holds.
                loadSettings()
            }, {
                errorLiveData.value = ErrorMessage.from(it) ?: "删除失败"
            }).addTo(this)
    }
}
