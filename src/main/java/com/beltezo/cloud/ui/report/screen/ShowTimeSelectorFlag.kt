/*
 * Shows a toast built from a fixed format string, then sets the view model's flag to true.
 */
package com.beltezo.cloud.ui.report.screen

import com.beltezo.cloud.ui.report.vm.CloudReportPreviewVM

internal suspend fun showTimeSelectorFlag(vm: CloudReportPreviewVM) {
    vm.showFormattedToast("报表预览页_%s_时间筛选器")
    vm.setFlag(true)
}
