/*
 * Sends a risk log payload to the risk department URL. The payload becomes JSON, is Base64-encoded
 * and is wrapped in a one-entry map under "data", which is passed to AppLogApi.upload. The request
 * runs on the IO scheduler and its result arrives on the main scheduler, where success and error
 * are only logged.
 */
package com.beltezo.analytis.risk

import com.beltezo.common.url.URLConfig
import com.beltezo.vendor.http.Networker
import unnamed.AppLogApi
import unnamed.Base64Utils
import unnamed.JsonUtils3
import unnamed.LogHelper
import unnamed.ReportPayload
import unnamed.SchedulerProvider

class RiskLogUploadManager {
    companion object {
        /**
         * 风控日志上报
         */
        fun startUpload(logData: ReportPayload) {
            // A new service is built on each call.
            Networker.createService(URLConfig.sRiskDepartmentUrl, AppLogApi::class.java)
                    .upload(encodeLogData(logData))
                    .subscribeOn(SchedulerProvider.io())
                    .observeOn(SchedulerProvider.getMainScheduler())
                    .subscribe({
                        LogHelper.d("main", it)
                    }, {
                        LogHelper.d("main", it.toString())
                    })
        }

        fun encodeLogData(logData: ReportPayload): HashMap<String, String> {
            val json = JsonUtils3.toJsonString(logData)
            // The unencoded JSON is logged before Base64 encoding.
            LogHelper.d("Risk Log Manager", json)
            val logDataString = Base64Utils.encode(json)
            return hashMapOf("data" to logDataString)
        }
    }

}
