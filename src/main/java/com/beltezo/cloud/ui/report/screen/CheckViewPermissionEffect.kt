/*
 * Sets the view-permission flag from the report's resource code and copies the result into the
 * shared load data, so the screen state and the loader agree.
 */
package com.beltezo.cloud.ui.report.screen

import androidx.compose.runtime.MutableState
import com.beltezo.cloud.api.YunReportApi
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.cloud.ui.report.vm.CloudReportFormVM

class CheckViewPermissionEffect(
    private val reportForm: YunReportApi.ReportForm,
    private val culLoadData: CloudReportFormVM.CulLoadData,
    private val noViewPermission: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        // The shared state is written first. The next line reads it back, so the two values can
        // never differ.
        noViewPermission.value =
            !PermissionManager.isAllowed(reportForm.resourceCode)
        // The load data records whether the resource code has view permission.
        culLoadData.hasViewPermission = !noViewPermission.value
    }
}
