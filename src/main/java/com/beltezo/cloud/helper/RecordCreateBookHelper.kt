/*
 * Reports a newly created book id to the cloud book API, building a service on every call and
 * logging any exception rather than rethrowing it.
 */
package com.beltezo.cloud.helper

import com.beltezo.cloud.api.CloudBookApi
import com.beltezo.cloud.constant.CloudURLConfig
import com.beltezo.vendor.http.Networker

object RecordCreateBookHelper {
    suspend fun recordCreateBook(newBookId: String) {
        try {
            val service =
                Networker.createService(CloudURLConfig.YunMkHost.url, CloudBookApi::class.java)
            service.recordCreateBook(newBookId)
        } catch (e: Exception) {
            unnamed.LogHelper.logCaught("", "suicloud", "RecordCreateBookHelper", e)
        }
    }
}
