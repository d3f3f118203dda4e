/*
 * UI state for the merchant guide page, whose indexOfFirstSelected points at the first expanded
 * item.
 */
package unnamed

import com.beltezo.biz.adrequester.response.ConfigBean

data class MerchantGuideUIState(
    /**
     * 页面标题
     */
    val title: String = "增值高级功能",

    val topNotificationTips: TextWithUrl? = null,

    val displayList: List<MerchantGuideItemData> = emptyList(),

    val adCardConfig: ConfigBean = ConfigBean(),

    val btnNavToRecharge: Boolean = false
) {
    /**
     * Recomputed on each read, and -1 if no item is expanded.
     */
    val indexOfFirstSelected: Int
        get() = displayList.indexOfFirst { it.isExpand }
}
