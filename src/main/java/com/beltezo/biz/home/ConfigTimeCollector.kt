/*
 * Collects string config values and stores any non-zero integer among them as the widget refresh
 * seconds in AppKv, logging each value first; one shared instance is exposed through the
 * companion.
 */
package com.beltezo.biz.home

import com.beltezo.data.kv.AppKv
import kotlinx.coroutines.flow.FlowCollector
import unnamed.LogHelper

internal class ConfigTimeCollector : FlowCollector<String> {
    override suspend fun emit(value: String) {
        updateConfigTime(value)
    }

    private suspend fun updateConfigTime(configState: String) {
        LogHelper.logDebug("AppWidgetWorker", "refresh config time:$configState")
        // runCatching swallows the parse failure, so "30" stores 30 while "abc" or "0" leaves the
        // stored value unchanged.
        runCatching {
            val time = configState.toInt()
            if (time != 0) {
                AppKv.instance.widgetRefreshSeconds = time
            }
        }
    }

    companion object {
        @JvmField
        val instance = ConfigTimeCollector()
    }
}
