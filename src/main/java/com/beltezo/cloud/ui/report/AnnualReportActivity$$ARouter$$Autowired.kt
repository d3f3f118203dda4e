/*
 * Copies intent extras into an AnnualReportActivity's fields, keeping each field's current value
 * whenever an extra is absent, so the field initializers act as defaults.
 */
package com.beltezo.cloud.ui.report

import com.alibaba.android.arouter.facade.service.SerializationService
import unnamed.AutowiredInjector
import com.alibaba.android.arouter.launcher.ARouter as ServiceLocator

// 为 [com.beltezo.cloud.ui.report.AnnualReportActivity] 注入路由参数
class `AnnualReportActivity$$ARouter$$Autowired` : AutowiredInjector {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ServiceLocator.getInstance().navigation(SerializationService::class.java)

        with(target as AnnualReportActivity) {
            // The field's own value serves both as the getString default and as the fallback when
            // extras is null, so a missing "bookId" leaves the field unchanged.
            bookId = intent.extras?.getString("bookId", bookId) ?: bookId
            templateId = intent.extras?.getString("templateId", templateId) ?: templateId
            // getIntExtra reads the intent directly, with the field value as its default.
            isComet = intent.getIntExtra("isComet", isComet)
            bookSource = intent.getIntExtra("bookSource", bookSource)
            bookType = intent.extras?.getString("bookType", bookType) ?: bookType
            bookName = intent.extras?.getString("bookName", bookName) ?: bookName
            year = intent.getIntExtra("year", year)
        }
    }
}
