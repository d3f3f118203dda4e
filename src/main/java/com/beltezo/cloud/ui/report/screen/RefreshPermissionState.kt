package com.beltezo.cloud.ui.report.screen

import androidx.compose.runtime.MutableState
import com.beltezo.cloud.ui.report.vm.CloudReportFormVM
import com.beltezo.cloud.ui.report.vm.CloudReportFormVM.CulLoadData

/** Copies the view permission into the load data and triggers a retry. */
internal class RefreshPermissionState(
    private val culLoadData: CulLoadData,
    private val vm: CloudReportFormVM,
    private val noViewPermission: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        // The flag is copied before the retry count changes, so the retried load sees the current
        // permission.
        culLoadData.hasViewPermission = !noViewPermission.value
        vm.incrementCount()
    }
}
