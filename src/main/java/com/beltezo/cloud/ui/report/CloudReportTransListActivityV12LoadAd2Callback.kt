/*
 * Puts the third-party banner result into the activity's ad view, and does nothing when the result
 * is null.
 */
package com.beltezo.cloud.ui.report

import unnamed.AdViewController

internal class CloudReportTransListActivityV12LoadAd2Callback(private val activity: CloudReportTransListActivityV12) :
    (AdViewController?) -> Unit {
    override fun invoke(adConfig: AdViewController?) {
        if (adConfig != null) {
            activity.binding.adView.setAdConfig(adConfig)
        }
    }
}
