/*
 * Installs one book per template on a background dispatcher, one after another through
 * installAndWait. Each template is first looked up in SuiteTemplateManager. If it is not found
 * there, its details are fetched from TemplateListService, but only when the network is available.
 * Templates found in neither place are logged and skipped.
 */
package com.beltezo.biz.home

import com.beltezo.book.templatemarket.model.TemplateVo
import unnamed.DispatcherProvider
import unnamed.BaseApplication
import unnamed.ChartOptions
import unnamed.LogHelper
import unnamed.NetworkUtils2
import unnamed.SuiteTemplateManager
import unnamed.TemplateListService
import unnamed.TemplateManager
import kotlinx.coroutines.withContext

internal suspend fun createSuiBookByTemplateVos(data: List<TemplateVo>) {
    withContext(DispatcherProvider.background()) {
        data.forEach {
            val storedTemplate = SuiteTemplateManager.getInstance().findTemplate(it.templateId)
            val template = if (storedTemplate == null) {
                // With no stored copy and no network the result is null, so this template is
                // skipped below.
                if (NetworkUtils2.isNetworkAvailable(BaseApplication.context)) {
                    TemplateListService().getTemplateDetail(it.templateId)?.template
                } else {
                    null
                }
            } else {
                storedTemplate.toTemplateVo()
            }
            if(null == template) {
                LogHelper.logCaught("COMET", "MyMoney", "HomeVM", RuntimeException("find storeId template fail"))
                // This skips only the current template, and the rest of the list is still
                // processed.
                return@forEach
            }
            TemplateManager.getInstance().installAndWait(template, ChartOptions().apply {
                autoScale = true
                fitToBounds = true
                scrollable = false
                pinchZoom = false
                animated = true
                showLabels = true
                showGrid = true
            }, Long.MAX_VALUE, null)
        }
    }
}
