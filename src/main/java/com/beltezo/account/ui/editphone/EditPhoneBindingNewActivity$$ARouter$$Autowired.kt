/*
 * Copies the "phoneNum" string from the target activity's launch intent extras into its phoneNum
 * property when inject runs, and also fetches a SerializationService.
 */
package com.beltezo.account.ui.editphone

import com.alibaba.android.arouter.facade.service.SerializationService
import unnamed.AutowiredInjector
import com.alibaba.android.arouter.launcher.ARouter as ServiceLocator

class `EditPhoneBindingNewActivity$$ARouter$$Autowired` : AutowiredInjector {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ServiceLocator.getInstance().navigation<SerializationService>(SerializationService::class.java)
        val substitute = target as EditPhoneBindingNewActivity
        // Keeps the existing phoneNum if the intent has no extras or no "phoneNum" key.
        substitute.phoneNum = substitute.intent.getExtras()?.getString("phoneNum", substitute.phoneNum) ?: substitute.phoneNum
    }
}
