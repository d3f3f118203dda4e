/*
 * Copies the "filePath" and "reportName" string extras from the activity's intent into its two
 * public fields. If there are no extras or a key is absent, the field keeps its current value.
 */
package com.beltezo.cloud.ui.report

import com.alibaba.android.arouter.facade.service.SerializationService
import unnamed.AutowiredInjector
import com.alibaba.android.arouter.launcher.ARouter as ServiceLocator

// Found by its name when MRouter injects the activity's intent extras.
class `CloudReportShareActivity$$ARouter$$Autowired` : AutowiredInjector {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ServiceLocator.getInstance().navigation(SerializationService::class.java)
        val substitute: CloudReportShareActivity = `object` as CloudReportShareActivity

        val extras = substitute.getIntent().getExtras()

        // Passing the current value as the default means a missing key leaves the field unchanged
        // instead of setting it to null.
        substitute.filePath = if (extras == null) substitute.filePath else extras.getString("filePath", substitute.filePath)
        substitute.reportName = if (extras == null) substitute.reportName else extras.getString("reportName", substitute.reportName)
    }
}
