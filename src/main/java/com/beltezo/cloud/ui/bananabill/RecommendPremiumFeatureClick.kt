package com.beltezo.cloud.ui.bananabill

// 推荐的高级功能被点击
class RecommendPremiumFeatureClick(
    private val onItemClick: (BananaBillClickEvent) -> Unit,
    private val feature: PremiumFeatureData
) : () -> Unit {
    override fun invoke() {
        onItemClick(
            BananaBillClickEvent(
                clickType = 11,
                title = feature.name,
                link = feature.url
            )
        )
        // Click URLs are reported after the event is forwarded, once per invocation.
        AdMasterHelper.getInstance().reportClickUrls(feature.clickUrl)
    }
}
