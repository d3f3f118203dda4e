package com.beltezo.cloud.ui.bananabill

import unnamed.BananaBillClickEvent
import unnamed.SubscriptionItem

// 3 点击卡片
internal class SubscriptionItemClick(
    private val onItemClick: (BananaBillClickEvent) -> Unit,
    private val item: SubscriptionItem
) : () -> Unit {

    override fun invoke() {
        // item.link must be set; SubscriptionItemContent builds this action only when it is.
        onItemClick.invoke(
            BananaBillClickEvent(
                type = 3,
                text = item.title,
                url = item.link!!
            )
        )
    }
}
