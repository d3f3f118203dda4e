package com.beltezo.cloud.ui.report

import android.view.View

import com.beltezo.biz.adrequester.response.AdPlatform
import com.beltezo.biz.adrequester.response.ConfigBean
import com.beltezo.vendor.thirdad.AdCode
import com.beltezo.vendor.thirdad.ThirdAdHelper

import unnamed.AdViewController

internal class ReportAdConfigLoader(
    private val activity: CloudReportActivity
) : (ConfigBean) -> Unit {

    override fun invoke(config: ConfigBean) {

        // VIS configs show in the ad view at once; other platforms load through ThirdAdHelper and
        // show only when the callback runs.
        if(config.adPlatform == AdPlatform.VIS){
            activity.binding.adView.visibility = View.VISIBLE
            activity.binding.adView.setAdConfig(
                AdViewController(config).apply {
                    // Kept equal to the 56 heightDp used for the banner below.
                    height = 56
                }
            )
        }else {
            ThirdAdHelper.loadBannerAd(
                activity = activity,
                visConfig = config,
                adCode = AdCode.REPORT_BAR_CHART_AD,
                adSize = ThirdAdHelper.AdSize(heightInDp = 56f),
                onRenderFinished = CloudReportActivityLoadAd2Callback(activity),
            )
        }
    }
}
