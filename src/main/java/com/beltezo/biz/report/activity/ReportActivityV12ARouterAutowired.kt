/*
 * ARouter injector that fills ReportActivityV12 fields from its launch intent.
 */
package com.beltezo.biz.report.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import unnamed.AutowiredInjector
import com.alibaba.android.arouter.launcher.ARouter as ServiceLocator

class `ReportActivityV12$$ARouter$$Autowired` : AutowiredInjector {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ServiceLocator.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ReportActivityV12
        // The field's current value is the default, so a missing showDropdownMenu extra leaves it
        // unchanged. If target is not a ReportActivityV12, the cast throws.
        substitute.showDropdownMenu = substitute.intent.getBooleanExtra("showDropdownMenu", substitute.showDropdownMenu)
    }
}
