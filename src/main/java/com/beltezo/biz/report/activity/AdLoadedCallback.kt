/*
 * Stores the loaded ad controller, which may be null, on the report activity after calling
 * refreshAd. The ad view is shown and configured only for a non-null controller.
 */
package com.beltezo.biz.report.activity

import android.view.View
import unnamed.AdViewController

class AdLoadedCallback(private val activity: ReportActivityV12) : Function1<AdViewController?, Unit> {
    override fun invoke(adController: AdViewController?): Unit {
        activity.refreshAd()
        activity.adController = adController
        if (adController != null) {
            activity.binding.adView.visibility = View.VISIBLE
            activity.binding.adView.setAdConfig(adController)
        }
    }
}
