/*
 * Schedules the next update check and stores the response JSON, posting culCheckUpdate only when
 * that JSON has changed.
 */
package com.beltezo.biz.home

import com.beltezo.cloud.cul.CheckUpdateApi
import com.beltezo.data.kv.AppKv
import unnamed.EventBus as EventNotifier
import unnamed.LogHelper

internal fun saveCulUpdateInfo(data: CheckUpdateApi.CheckUpdateResp) {
    AppKv.run {
        // A missing reqInterval defaults to 60 seconds, so the next check is 60 * 1000 = 60000 ms
        // ahead.
        nextCULCheckUpdateTimeInMills = System.currentTimeMillis() + (data.reqInterval ?: 60) * 1000
        if (appCheckUpdateInfo == data.toJson()) {
            LogHelper.logDebug("HomeVM", "Same update info, don't need notify")
            return
        }
        appCheckUpdateInfo = data.toJson()
    }
    EventNotifier.post("culCheckUpdate")
}
