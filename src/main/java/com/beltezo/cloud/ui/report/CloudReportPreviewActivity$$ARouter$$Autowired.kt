package com.beltezo.cloud.ui.report

import com.alibaba.android.arouter.facade.service.SerializationService
import unnamed.AutowiredInjector
import com.alibaba.android.arouter.launcher.ARouter as ServiceLocator

// 为 [com.beltezo.cloud.ui.report.CloudReportPreviewActivity] 注入路由参数
class `CloudReportPreviewActivity$$ARouter$$Autowired` : AutowiredInjector {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ServiceLocator.getInstance().navigation(SerializationService::class.java)

        with(target as CloudReportPreviewActivity) {
            reportForm = intent.getParcelableExtra("extra.report.form")
            isLibraryPage = intent.getBooleanExtra("extra.report.isLibraryPage", isLibraryPage)
            reportKey = intent.extras?.getString("key", reportKey) ?: reportKey
        }
    }
}
