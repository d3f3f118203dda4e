/*
 * Holds the search screen's filter config and publishes it on filterConfigLiveData as a pair of
 * the config and a clearOld flag after each keyword, time-range or external filter change. It
 * registers with EventBus when created and unregisters in onCleared, receiving only the
 * trans_filter_search_update key. Time keys other than All_Time and Custom are turned into start
 * and end times by an API call launched in the view model.
 */
package com.beltezo.cloud.ui.trans.search

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.api.YunTransApi
import com.beltezo.cloud.data.CloudTransFilter
import com.beltezo.cloud.ui.supertrans.CloudTransConfig
import unnamed.EventBus
import unnamed.GroupedEventReceiver
import unnamed.LogHelper
import unnamed.StringUtils2
import unnamed.YunTransApiDefaults

class SearchActivityVM : BaseViewModel(), GroupedEventReceiver {
    private val api = YunTransApi.getApi()

    val loadingLiveData = MutableLiveData<Boolean>()
    /**
     * The Boolean in the pair is the clearOld flag passed to postConfig.
     */
    val filterConfigLiveData = MutableLiveData<Pair<CloudTransConfig, Boolean>>()

    /**
     * The time and keyword methods change this config in place, while a filter event replaces it
     * with a copy.
     */
    var config = CloudTransConfig()

    init {
        EventBus.register(this)
    }

    fun setLoading(isLoading: Boolean) {
        loadingLiveData.value = isLoading
    }

    /**
     * startTime and endTime are used only for Custom and are stored as decimal strings, so 123L
     * becomes "123". All_Time sets both to empty strings.
     */
    fun refreshTime(key: String, startTime: Long = 0L, endTime: Long = 0L) {
        config.filter.dateInterval = key

        if (key == "All_Time") {
            config.filter.startTime = ""
            config.filter.endTime = ""
            postConfig(false)
            return
        }

        if (key == "Custom") {
            config.filter.startTime = startTime.toString()
            config.filter.endTime = endTime.toString()
            postConfig(false)
            return
        }

        // Other keys are resolved to a concrete time range by the server
        vmLaunchOnError({
            val dateRange = with(YunTransApiDefaults) { api.getTimeRangeByKey(key) }

            config.filter.startTime = dateRange.startTime
            config.filter.endTime = dateRange.endTime
            postConfig(false)
        }, {
            errorLiveData.value = "获取时间信息异常"
            LogHelper.logCaught("神象云账本", "suicloud", "CloudTransSearchVM", it)
        })
    }

    fun applyKeyword(key: String, clearOld: Boolean = false) {
        // A blank keyword is rejected only when clearOld is true; with clearOld false it is stored
        // and posted.
        if (clearOld && StringUtils2.isBlank(key)) {
            errorLiveData.value = "请输入关键字"
            return
        }

        config.filter.fuzzWord = key
        postConfig(clearOld)
    }

    fun postConfig(clearOld: Boolean = true) {
        filterConfigLiveData.value = config to clearOld
    }

    override fun onReceive2(event: String, eventArgs: Bundle) {
        if (event == "trans_filter_search_update") {
            // If the filter is missing, the current config is still posted again.
            val filter = eventArgs.getParcelable<CloudTransFilter>("data")
            if (filter != null) {
                config = config.copy(filter = filter)
            }
            postConfig(false)
        }
    }

    override fun getGroup(): String {
        return ""
    }

    override fun getSupportedKeys(): Array<String> {
        return arrayOf("trans_filter_search_update")
    }

    override fun onCleared() {
        EventBus.unregister(this)
        super.onCleared()
    }
}
