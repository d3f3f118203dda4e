/*
 * Logs a data-module click event whose name includes the report form's name.
 */
package com.beltezo.cloud.ui.report.vm

import com.beltezo.cloud.api.YunReportApi
import unnamed.EventTracker

private class ReportModuleLogAction(
    private val reportForm: YunReportApi.ReportForm
) : () -> Unit {
    override fun invoke() {
        EventTracker.logClickEvent(String.format("报表辅助页_%s_数据模块", reportForm.name))
    }
}
