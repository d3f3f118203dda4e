package unnamed

/**
 * The banana bill page's recommend state (BananaBillDetailViewModel.recommendState): the page
 * title, the redeem-code entry (tag), the recommended features and the top operation banner.
 * Written from its callers (DefaultModels, the view model and the details screen).
 */
data class DefaultItem(
    val title: String,
    val desc: String?,
    val tag: TextWithUrl,
    val recommendList: MutableList<PremiumFeatureData>,
    val topOperation: TextWithUrl? = null
)
