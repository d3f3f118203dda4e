/*
 * Click callback that reports this header item's index and name, such as (2, item.name), to
 * onItemClick.
 */
package com.beltezo.cloud.ui.premiumfeature.details

class HeaderMenuItemClick(
    private val onItemClick: (Pair<Int, String>) -> Unit,
    private val index: Int,
    private val item: PremiumFeatureDetailsPageItem,
) : Function0<Unit> {
    override fun invoke() {
        onItemClick(index to item.name)
    }
}
