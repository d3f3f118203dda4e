/*
 * Runs when the user switches the report's time period: it records a tracking event and then
 * either reloads the data or tells the user there is no network.
 */
package com.beltezo.cloud.ui.report.screen

import com.beltezo.cloud.ui.report.vm.CloudReportFormVM
import unnamed.AppContextHolder
import unnamed.NetworkUtils2
import unnamed.NetworkTips

class ChangeSwitchEffect(
    private val vm: CloudReportFormVM,
    private val culLoadData: CloudReportFormVM.CulLoadData,
    private val isPreviousSwitch: Boolean
) {
    suspend operator fun invoke() {
        // The event is recorded before the network check, so it is logged even when offline.
        vm.trackEvent("\u62a5\u8868\u8f85\u52a9\u9875_%s_\u5207\u6362\u65f6\u95f4\u5468\u671f")
        if (NetworkUtils2.isNetworkAvailable(AppContextHolder.getContext())) {
            // The boolean tells the load data which direction the switch went.
            culLoadData.updateLoading(isPreviousSwitch)
        } else {
            NetworkTips.showNoNetworkTip()
        }
    }
}
