package com.beltezo.cloud.ui.bananabill

import unnamed.BananaBillClickEvent
import unnamed.CloudPageUrls
import unnamed.SubscriptionItem

/**
 * Click target used when the viewer is not VIP. It implements () -> Unit so it can be passed
 * straight as onClick.
 */
internal class FeatureItemDefaultClick(
    private val onItemClick: (BananaBillClickEvent) -> Unit,
    private val item: SubscriptionItem
) : () -> Unit {
    override fun invoke() {
        // The remark falls back to "" when code is null.
        onItemClick.invoke(
            BananaBillClickEvent(
                cardName = item.title,
                url = "${CloudPageUrls.getBaseUrl()}${item.clientId}&scope=${item.scope}&code=${item.code}",
                type = 4,
                remark = item.code ?: ""
            )
        )
    }
}
