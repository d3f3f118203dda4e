/*
 * Fills a CrossBookMainActivity's templateSourceType from its launching intent's
 * "system_own_template" extra, keeping the field's current value when the extra is absent, after
 * looking up a SerializationService through ARouter.
 */
package com.beltezo.biz.crossbook

import com.alibaba.android.arouter.facade.service.SerializationService
import unnamed.AutowiredInjector
import com.alibaba.android.arouter.launcher.ARouter as ServiceLocator

class `CrossBookMainActivity$$ARouter$$Autowired` : AutowiredInjector {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ServiceLocator.getInstance().navigation(SerializationService::class.java)
        val cbma = target as CrossBookMainActivity
        cbma.templateSourceType = cbma.intent.getIntExtra("system_own_template", cbma.templateSourceType)
    }

}
