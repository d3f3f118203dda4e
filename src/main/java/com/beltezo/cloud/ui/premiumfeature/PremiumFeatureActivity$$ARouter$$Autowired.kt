package com.beltezo.cloud.ui.premiumfeature

import com.alibaba.android.arouter.facade.service.SerializationService
import unnamed.AutowiredInjector
import com.alibaba.android.arouter.launcher.ARouter as ServiceLocator

// 为 [com.beltezo.cloud.ui.premiumfeature.PremiumFeatureActivity] 注入路由参数
class `PremiumFeatureActivity$$ARouter$$Autowired` : AutowiredInjector {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ServiceLocator.getInstance().navigation(SerializationService::class.java)

        with(target as PremiumFeatureActivity) {
            // A missing key, missing extras or null value keeps the field's current value.
            isPersonal = intent.getBooleanExtra("is_personal", isPersonal ?: false)
            premiumCode = intent.extras?.getString("premium_code", premiumCode) ?: premiumCode
            permissionCode = intent.extras?.getString("permission_code", permissionCode) ?: permissionCode
            applyId = intent.extras?.getString("apply_id", applyId) ?: applyId
            bookId = intent.extras?.getString("extra.bookId", bookId) ?: bookId
            sourceFrom = intent.extras?.getString("sourceFrom", sourceFrom) ?: sourceFrom
        }
    }
}
