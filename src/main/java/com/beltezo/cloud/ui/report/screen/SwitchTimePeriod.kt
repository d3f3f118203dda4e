/*
 * Shifts the shared time range one period back or forward after a formatted toast; without network
 * it only shows the no-network tip and leaves the range unchanged.
 */
package com.beltezo.cloud.ui.report.screen

import com.beltezo.cloud.ui.report.vm.CloudReportPreviewVM
import com.ixterio.cometengine.ui.viewmodel.CulViewModel
import unnamed.AppContextHolder3
import unnamed.NetworkTips
import unnamed.NetworkUtils2

internal suspend fun switchTimePeriod(
    vm: CloudReportPreviewVM,
    isPreviousSwitch: Boolean,
    model: CulViewModel,
) {
    vm.showFormattedToast("报表预览页_%s_切换时间周期")
    if (NetworkUtils2.isNetworkAvailable(AppContextHolder3.context)) {
        // true shifts backward and false shifts forward.
        if (isPreviousSwitch) {
            model.shiftTimeRangeBackward()
        } else {
            model.shiftTimeRangeForward()
        }
    } else {
        NetworkTips.showNoNetworkTip()
    }
}
