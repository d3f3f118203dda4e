/*
 * Has the same shape as the code-click handler, but each invocation reports a click whose url
 * targets the role page and is built from the item's id, scope and code.
 */
package com.beltezo.cloud.ui.bananabill

import unnamed.BananaItemClickData
import unnamed.CloudPageUrls
import unnamed.SubscriptionItem

internal class FeatureItemDefaultClick(
    private val onItemClick: (BananaItemClickData) -> Unit,
    private val item: SubscriptionItem
) : () -> Unit {
    override fun invoke() {
        onItemClick.invoke(
            BananaItemClickData(
                id = 4,
                text = item.name,
                url = "${CloudPageUrls.rolePage}${item.id}&scope=${item.scope}&code=${item.code}",
                featureCode = item.code ?: ""
            )
        )
    }
}
