/*
 * Draws one header grid cell: the item at index is cast to PremiumFeatureDetailsPageItem and
 * rendered with a HeaderMenuItemClick that reports its index and name to onItemClick.
 */
package com.beltezo.cloud.ui.premiumfeature.details

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

class HeaderMenuItemsContent(
    private val items: List<Any?>,
    private val onItemClick: (Pair<Int, String>) -> Unit,
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        val item = items[index] as PremiumFeatureDetailsPageItem
        HeaderMenuItem(item, HeaderMenuItemClick(onItemClick, index, item))
    }
}
