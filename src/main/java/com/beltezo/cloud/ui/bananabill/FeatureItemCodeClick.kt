/*
 * Wraps a row's item and callback as a no-argument function, so each invocation reports one click
 * with id 4 that points at the redeem-code page.
 */
package com.beltezo.cloud.ui.bananabill

import unnamed.BananaItemClickData
import unnamed.CloudPageUrls
import unnamed.SubscriptionItem

internal class FeatureItemCodeClick(
    private val onItemClick: (BananaItemClickData) -> Unit,
    private val item: SubscriptionItem
) : () -> Unit {
    override fun invoke() {
        // A null code still yields an empty featureCode.
        onItemClick.invoke(
            BananaItemClickData(
                id = 4,
                text = item.name,
                url = "${CloudPageUrls.redeemCodePage}${item.code}",
                featureCode = item.code ?: ""
            )
        )
    }
}
