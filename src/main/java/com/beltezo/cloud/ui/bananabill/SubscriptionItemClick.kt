package com.beltezo.cloud.ui.bananabill

import unnamed.BananaItemClickData
import unnamed.SubscriptionItem

// 3 点击卡片
internal class SubscriptionItemClick(
    private val onItemClick: (BananaItemClickData) -> Unit,
    private val item: SubscriptionItem
) : () -> Unit {

    override fun invoke() {
        // item.detailUrl must be set; SubscriptionItemContent builds this action only when it is.
        onItemClick.invoke(
            BananaItemClickData(
                id = 3,
                text = item.name,
                url = item.detailUrl!!
            )
        )
    }
}
