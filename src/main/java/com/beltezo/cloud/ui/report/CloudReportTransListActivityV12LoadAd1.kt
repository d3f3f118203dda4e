/*
 * Handles closing the report ad by hiding the activity's ad view.
 */
package com.beltezo.cloud.ui.report

import android.view.View

internal class CloudReportTransListActivityV12LoadAd1(private val activity: CloudReportTransListActivityV12) :
    () -> Unit {
    override fun invoke() {
        activity.binding.adView.setVisibility(View.GONE)
    }
}
