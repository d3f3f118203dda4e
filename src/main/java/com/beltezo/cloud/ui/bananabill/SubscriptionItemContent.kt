/*
 * Renders one subscription row with its name, a price suffix, a description and a user count, and
 * attaches a SubscriptionItemClick only to items that have a detailUrl.
 */
package com.beltezo.cloud.ui.bananabill

import androidx.compose.runtime.Composable
import com.ixterio.compose.components.BananaItemWithSubTitle
import unnamed.BananaItemClickData
import unnamed.SubscriptionItem

internal class SubscriptionItemContent(
    private val onItemClick: (BananaItemClickData) -> Unit
) : @Composable (Int, SubscriptionItem) -> Unit {

    @Composable
    override fun invoke(index: Int, item: SubscriptionItem) {
        // The index is unused, so every item renders the same way wherever it sits in the list.
        BananaItemWithSubTitle(
            onClick = if (item.detailUrl != null) SubscriptionItemClick(
                onItemClick = onItemClick,
                item = item
            ) else null,
            text = item.name,
            textSuffix = "${item.price}贝/人/天",
            subText = item.des,
            rightIconHintText = "${item.userCount}人"
        )
    }
}
