/*
 * Backs a notification-reminder settings screen: it loads a list of activity notices from
 * MessageApi, reflects two on/off reminder switches kept in ConfigManager, and sends subscribe
 * changes for single notices. Each request body is turned into JSON and passed through
 * CipherUtils.encryptDefault before the API call. Results reach the screen through LiveData:
 * activityListLiveData holds the notice list, the two switch LiveData mirror config values, and
 * messageLiveData carries a progress text while a subscribe request runs. Switch toggles set their
 * LiveData at once and write the config in a coroutine.
 */
package com.beltezo.biz.setting.viewmodel

import androidx.lifecycle.MutableLiveData
import com.beltezo.api.MessageApi
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.manager.ConfigManager
import com.beltezo.data.kv.AccountKvUtils.BudgetRemindSwitch
import com.beltezo.data.kv.AccountKvUtils.TemplateRemindSwitch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import unnamed.AccountManager
import unnamed.ActivityNotifyItem
import unnamed.AppPreferences
import unnamed.CipherUtils
import unnamed.DeviceInfo
import unnamed.JsonUtils3
import unnamed.LogHelper

class SettingNoticeRemindVM : BaseViewModel() {

    private val messageApi: MessageApi by lazy { MessageApi.create() }
    /**
     * Serializes subscribe requests, so a second update starts only after the first has written
     * its result into the list it then copies.
     */
    private val mutex = Mutex()

    /**
     * Stays true until the config flow yields a non-empty value.
     */
    val budgetSwitchLiveData = MutableLiveData(true)

    val templateSwitchLiveData = MutableLiveData(true)

    val activityListLiveData = MutableLiveData<List<ActivityNotifyItem>>()


    fun getActivityList() {
        vmScopeLaunch(onError = {
            LogHelper.logDetailed("", "MyMoney", "SettingNoticeRemindVM", "getActivityList")
        }) {
            val requestBody = MessageApi.ActivityListRequestBody(
                DeviceInfo.getUuid(),
                DeviceInfo.getAppName(),
                AccountManager.getCurrentAccount(),
                AppPreferences.getLastSyncSignPushToken()
            )
            val jsonStr = JsonUtils3.toJsonString(requestBody)
            val responseResult = messageApi.getActivityList(
                CipherUtils.encryptDefault(jsonStr)
            )
            if (responseResult.isSuccess()) {
                // A null or empty list leaves the LiveData untouched, so any earlier list stays
                // shown. The second constructor argument is true for every item but the last, so
                // three items get true, true, false.
                responseResult.response?.list?.takeIf { it.isNotEmpty() }
                    ?.let { list ->
                        list.mapIndexed { index, activityItem ->
                            ActivityNotifyItem(activityItem, index != list.lastIndex)
                        }
                    }?.also {
                        activityListLiveData.value = it
                    }
            } else {
                LogHelper.logDetailed(
                    "",
                    "MyMoney",
                    "SettingNoticeRemindVM",
                    "getActivityList:reqCode=${responseResult.resCode},reqMsg=${responseResult.resMsg}"
                )
            }
        }
    }

    fun queryBudgetSwitchState() {
        vmScopeLaunch {
            val key = "budget.remind.switch"
            ConfigManager.observeConfig(key = key).collect { value ->
                if (value.isEmpty()) {
                    return@collect
                }
                // The state counts as on only when it equals OPEN.state, and any other number
                // shows off. Empty values are skipped above, so they keep the current switch
                // value.
                val state = value.toInt()
                budgetSwitchLiveData.value = state == BudgetRemindSwitch.OPEN.state
            }
        }
    }

    fun queryTemplateSwitchState() {
        vmScopeLaunch {
            val key = "transaction.tpl.remind.switch"
            ConfigManager.observeConfig(key = key).collect { value ->
                if (value.isEmpty()) {
                    return@collect
                }
                val state = value.toInt()
                templateSwitchLiveData.value = state == TemplateRemindSwitch.OPEN.state
            }
        }
    }


    fun updateActivitySubscribeStatus(
        bizCode: String,
        index: Int,
        isSubscribe: Boolean,
        subscribeType: String
    ) {
        // On error, a copy of the current list is posted so observers get a new value and can
        // redraw the item the user toggled.
        vmScopeLaunch(onError = {
            LogHelper.logDetailed("", "MyMoney", "SettingNoticeRemindVM", "updateActivitySubscribeStatus")
            activityListLiveData.value?.toMutableList()?.also {
                activityListLiveData.value = it
            }
        }, onFinally = {
            messageLiveData.value = ""
        }) {
            // The onFinally block clears this text to an empty string after the request ends.
            messageLiveData.value = "正在设置,请稍后..."
            // The status sent is 0 to subscribe and 1 to unsubscribe. The account is encrypted
            // here by itself and encrypted again as part of the whole body.
            val requestBody = MessageApi.SubscribeStatusRequestBody(
                DeviceInfo.getUuid(),
                DeviceInfo.getAppName(),
                CipherUtils.encryptDefault(AccountManager.getCurrentAccount()),
                bizCode,
                AppPreferences.getLastSyncSignPushToken(),
                if (isSubscribe) 0 else 1,
                subscribeType
            )

            mutex.withLock {
                val jsonStr = JsonUtils3.toJsonString(requestBody)
                val responseResult = messageApi.updateSubscribeStatus(
                    CipherUtils.encryptDefault(jsonStr),
                )
                if (responseResult.isSuccess()) {
                    // reflect the new subscribe state in the list item
                    activityListLiveData.value
                        ?.toMutableList()
                        ?.also { list ->
                            list.getOrNull(index)?.also {
                                // getOrNull skips an index that is out of range. Only the item's
                                // status changes, and it uses the same 0/1 code as the request.
                                list[index] = it.copy(
                                    item = it.item.copy(
                                        status = if (isSubscribe) 0 else 1
                                    )
                                )
                            }
                        }?.also {
                            activityListLiveData.value = it
                        }
                } else {
                    LogHelper.logDetailed(
                        "",
                        "MyMoney",
                        "SettingNoticeRemindVM",
                        "updateActivitySubscribeStatus:reqCode=${responseResult.resCode},reqMsg=${responseResult.resMsg}"
                    )
                    // On failure the unchanged list is set again, so observers redraw the switch
                    // back to the stored status.
                    activityListLiveData.value?.also {
                        activityListLiveData.value = it
                    }
                }
            }
        }
    }

    fun updateBudgetSwitch(isOpen: Boolean) {
        // The LiveData is set before the write so the screen responds at once. The config stores
        // "1" or "0", which the matching query method reads back with toInt.
        budgetSwitchLiveData.value = isOpen
        vmScopeLaunch {
            ConfigManager.setGlobalConfig(
                key = "budget.remind.switch", value = (if (isOpen) 1 else 0).toString()
            )
        }
    }

    fun updateTemplateSwitch(isOpen: Boolean) {
        // Same order and "1"/"0" encoding as updateBudgetSwitch, but under the template key.
        templateSwitchLiveData.value = isOpen
        vmScopeLaunch {
            ConfigManager.setGlobalConfig(
                key = "transaction.tpl.remind.switch",
                value = (if (isOpen) 1 else 0).toString()
            )
        }
    }

    companion object
}
