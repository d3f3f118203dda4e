package com.beltezo.cloud.ui.report

import android.view.View

internal class ReportAdCloseAction(
    private val activity: CloudReportActivity
) : () -> Unit {
    override fun invoke() {
        // GONE rather than INVISIBLE, so the ad area takes no layout space.
        activity.binding.adView.visibility = View.GONE
    }
}
