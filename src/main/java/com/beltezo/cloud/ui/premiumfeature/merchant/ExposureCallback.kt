/*
 * Takes a title and reports an exposure event built from it to the fragment's tracker, tagged with
 * the current tips text.
 */
package com.beltezo.cloud.ui.premiumfeature.merchant

import com.beltezo.cloud.helper.AdRewardFeatureHelper

internal class ExposureCallback(private val fragment: MerchantPremiumFeatureFragment) : (String) -> Unit {
    override fun invoke(it: String) {
        fragment.tracker?.trackExposure("_引导列表_${it}_运营位_曝光", "content", AdRewardFeatureHelper.tipsText)
    }
}
