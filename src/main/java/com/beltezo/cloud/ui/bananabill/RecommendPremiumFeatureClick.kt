/*
 * Click handler, usable as a plain function value, that sends a type-11 event with the recommended
 * premium feature's name and URL, then reports the feature's click URLs.
 */
package com.beltezo.cloud.ui.bananabill
import unnamed.AdMasterHelper
import unnamed.BananaBillClickEvent
import unnamed.PremiumFeatureData

// 推荐的高级功能被点击
class RecommendPremiumFeatureClick(
    private val onItemClick: (BananaBillClickEvent) -> Unit,
    private val feature: PremiumFeatureData
) : () -> Unit {
    override fun invoke() {
        onItemClick(
            BananaBillClickEvent(
                clickType = 11,
                extra = feature.name,
                url = feature.url
            )
        )
        // Reporting runs only after the click callback returns.
        AdMasterHelper.getInstance().reportClickUrls(feature.clickUrl)
    }
}
