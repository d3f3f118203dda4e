package com.beltezo.cloud.ui.bananabill

import unnamed.BananaBillClickEvent
import unnamed.CloudPageUrls
import unnamed.SubscriptionItem

/**
 * Click target used for VIP viewers. It appends the item code to the redeem URL, and the remark
 * falls back to "" when code is null.
 */
internal class FeatureItemCodeClick(
    private val onItemClick: (BananaBillClickEvent) -> Unit,
    private val item: SubscriptionItem
) : () -> Unit {
    override fun invoke() {
        onItemClick.invoke(
            BananaBillClickEvent(
                cardName = item.title,
                url = "${CloudPageUrls.getRedeemUrl()}${item.code}",
                type = 4,
                remark = item.code ?: ""
            )
        )
    }
}
