package unnamed

import com.beltezo.cloud.ui.premiumfeature.details.PremiumFeatureDetailsPageItem

/**
 * The premium feature details page's content (PremiumFeatureDetailsVM.featureInfoFlow): the
 * feature's title, intro text, header background and resource sections. An empty title means not
 * loaded yet. Written from its callers (the page VM, its book delegate and the page screen).
 */
data class PremiumFeatureDetailsPageInfo(
    val title: String = "",
    val content: String = "",
    val bgImageUrl: String = "",
    val resources: List<PremiumFeatureDetailsPageItem> = emptyList()
)
