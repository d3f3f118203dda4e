/*
 * Shows the ad config returned for the report list, either directly in the ad view or through a
 * third-party banner.
 */
package com.beltezo.cloud.ui.report

import com.beltezo.biz.adrequester.response.AdPlatform
import com.beltezo.biz.adrequester.response.ConfigBean
import com.beltezo.vendor.thirdad.AdCode
import com.beltezo.vendor.thirdad.ThirdAdHelper
import unnamed.AdViewController

internal class CloudReportTransListActivityV12LoadAd2(private val activity: CloudReportTransListActivityV12) :
    (ConfigBean) -> Unit {
    override fun invoke(bean: ConfigBean) {
        // A VIS-platform config is wrapped in an AdViewController with height 65 and set directly
        // on the ad view. Any other platform is handed to ThirdAdHelper as a 65dp-high banner,
        // whose result comes back through the callback.
        if (bean.adPlatform == AdPlatform.VIS) {
            val adConfig = AdViewController(bean)
            adConfig.height = 65
            activity.binding.adView.setAdConfig(adConfig)
        } else {
            ThirdAdHelper.loadBannerAd(
                activity,
                bean,
                AdCode.REPORT_DETAIL_AD,
                ThirdAdHelper.AdSize(heightInDp = 65f),
                CloudReportTransListActivityV12LoadAd2Callback(activity)
            )
        }
    }
}
