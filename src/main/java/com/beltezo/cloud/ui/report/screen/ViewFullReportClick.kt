package com.beltezo.cloud.ui.report.screen

import com.beltezo.cloud.api.YunReportApi
import com.beltezo.cloud.ui.report.vm.CloudReportFormVM
import unnamed.EventTracker2

/** Click on the "view full report" button: logs the event and requests permission. */
internal class ViewFullReportClick(
    private val vm: CloudReportFormVM,
    private val reportForm: YunReportApi.ReportForm,
) : () -> Unit {

    override fun invoke() {
        // One formatted action id is shared by the click log and the permission request.
        val clickActionId = vm.formatActionName("报表辅助页_%s_中部按钮_查看完整报表")
        EventTracker2.logClickEvent(clickActionId)
        vm.dispatchRequestPermission(reportForm.resourceCode, clickActionId)
    }
}
