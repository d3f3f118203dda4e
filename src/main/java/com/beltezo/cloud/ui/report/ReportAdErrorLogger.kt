package com.beltezo.cloud.ui.report

import unnamed.LogHelper

internal class ReportAdErrorLogger(
    private val activity: CloudReportActivity
) : (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        // Ad failures are only logged; nothing in the UI changes.
        LogHelper.logCaught("广告", "", activity.logTag, it);
    }
}
