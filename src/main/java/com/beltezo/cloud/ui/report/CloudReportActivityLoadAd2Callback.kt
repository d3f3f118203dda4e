/*
 * Hands a loaded ad controller to CloudReportActivity and shows the ad view only when a controller
 * arrived.
 */
package com.beltezo.cloud.ui.report

import android.view.View

import unnamed.AdViewController

internal class CloudReportActivityLoadAd2Callback (
    private val activity: CloudReportActivity
    ) : (AdViewController?) -> Unit {

    override fun invoke(adViewController: AdViewController?) {
        // Runs before the assignment, so the old task is released even when the new controller is
        // null.
        activity.releaseShareTask()
        activity.shareTask = adViewController
        adViewController?.let {
            activity.binding.adView.visibility = View.VISIBLE
            activity.binding.adView.setAdConfig(it)
        }
    }
}
