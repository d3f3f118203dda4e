package com.beltezo.cloud.ui.report

import com.alibaba.android.arouter.facade.service.SerializationService

import unnamed.AutowiredInjector
import com.alibaba.android.arouter.launcher.ARouter as ServiceLocator

// Found by the router through its class name, so the name has to stay as it is
class `CloudReportActivity$$ARouter$$Autowired` : AutowiredInjector {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ServiceLocator.getInstance().navigation(SerializationService::class.java)
        val target = `object` as CloudReportActivity
        // Without the extra, the field keeps its current value, because that value is passed as
        // the default.
        target.showDropdownMenu = target.intent.getBooleanExtra("showDropdownMenu", target.showDropdownMenu)
    }
}
