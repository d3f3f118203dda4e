/*
 * Renders one item of the combo section by passing the item and the same click callback to
 * ComboItem.
 */
package com.beltezo.cloud.ui.bananabill

import androidx.compose.runtime.Composable
import unnamed.BananaItemClickData
import unnamed.SubscriptionItem

@Composable
internal fun ComboItemContent(
    item: SubscriptionItem,
    onItemClick: (BananaItemClickData) -> Unit,
) {
    ComboItem(item = item, onItemClick = onItemClick)
}
