/*
 * Copies launch-intent extras into a CloudGuestCheckActivity: "skip" goes into skipGuide and
 * "dfrom" into fromSource, and each field keeps its current value when its extra is absent.
 */
package com.beltezo.cloud.ui.guide

import com.alibaba.android.arouter.facade.service.SerializationService

import unnamed.AutowiredInjector
import com.alibaba.android.arouter.launcher.ARouter as ServiceLocator

class `CloudGuestCheckActivity$$ARouter$$Autowired` : AutowiredInjector {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ServiceLocator.getInstance().navigation(SerializationService::class.java)
        val substitute = target as CloudGuestCheckActivity
        substitute.skipGuide = substitute.intent.getBooleanExtra("skip", substitute.skipGuide)

        // The bundle is checked first because getString cannot be called on a null extras bundle.
        substitute.fromSource = if (substitute.intent.extras == null) substitute.fromSource
        else substitute.intent.extras!!.getString("dfrom", substitute.fromSource)
    }
}
