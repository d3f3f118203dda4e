/*
 * Applies a picked start time and month mode to the shared time range, but only when the network
 * is reachable; otherwise it shows the no-network tip.
 */
package com.beltezo.cloud.ui.report.screen

import com.beltezo.cloud.ui.report.vm.CloudReportPreviewVM
import com.ixterio.cometengine.ui.viewmodel.CulViewModel
import unnamed.AppContextHolder3
import unnamed.NetworkTips
import unnamed.NetworkUtils2

internal suspend fun applyTimeRange(
    vm: CloudReportPreviewVM,
    model: CulViewModel,
    time: Long,
    isMonthSelect: Boolean,
) {
    if (NetworkUtils2.isNetworkAvailable(AppContextHolder3.context)) {
        model.setCustomTimeRange(time, isMonthSelect)
    } else {
        NetworkTips.showNoNetworkTip()
    }
    // This runs on both branches, so the flag is cleared even when the change was refused.
    vm.setFlag(false)
}
