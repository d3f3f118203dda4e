/*
 * Copies bookId and reportName from the launching intent's extras into CloudReportFormActivity.
 * When there are no extras or a key is missing, each field keeps its current value.
 */
package com.beltezo.cloud.ui.report

import com.alibaba.android.arouter.facade.service.SerializationService

import unnamed.AutowiredInjector
import com.alibaba.android.arouter.launcher.ARouter as ServiceLocator

// Found by the router through its class name, so the name has to stay as it is
class `CloudReportFormActivity$$ARouter$$Autowired` : AutowiredInjector {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ServiceLocator.getInstance().navigation(SerializationService::class.java)
        val target = `object` as CloudReportFormActivity
        // getString with a default returns the existing bookId when the key is absent.
        target.bookId = if (target.intent.extras == null) {
            target.bookId
        } else {
            target.intent.extras!!.getString("bookId", target.bookId)
        }

        target.reportName = if (target.intent.extras == null) {
            target.reportName
        } else {
            target.intent.extras!!.getString("reportName", target.reportName)
        }
    }
}
