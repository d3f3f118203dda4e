package com.beltezo.cloud.ui.bananabill

import androidx.compose.runtime.Composable
import com.ixterio.compose.components.SettingItemCard
import unnamed.BananaBillClickEvent
import unnamed.SubscriptionItem

internal class SubscriptionItemContent(
    private val onItemClick: (BananaBillClickEvent) -> Unit
) : @Composable (Int, SubscriptionItem) -> Unit {

    @Composable
    override fun invoke(index: Int, item: SubscriptionItem) {
        // Cards without a link get a null onClick, so SubscriptionItemClick's non-null link read
        // never runs. A dailyCost of 2 shows as "2贝/人/天".
        SettingItemCard(
            onClick = if (item.link != null) SubscriptionItemClick(
                onItemClick = onItemClick,
                item = item
            ) else null,
            title = item.title,
            money = "${item.dailyCost}贝/人/天",
            desc = item.subtitle,
            tips = "${item.memberCount}人"
        )
    }
}
