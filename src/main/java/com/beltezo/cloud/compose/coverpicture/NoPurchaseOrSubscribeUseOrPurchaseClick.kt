/*
 * Click handler that picks its action key from the item's price: a free-priced item goes to the
 * callback as "picture_use", any other item as "picture_purchase".
 */
package com.beltezo.cloud.compose.coverpicture

import com.beltezo.cloud.api.YunCoverPictureApi.CoverPictureItem

internal class NoPurchaseOrSubscribeUseOrPurchaseClick(private val onClick: (String, CoverPictureItem) -> Unit,
                                                       private val item: CoverPictureItem) : Function0<Unit> {

    override fun invoke() {
        onClick(
            if (item.isFreePrice()) {
                "picture_use"
            } else {
                "picture_purchase"
            },
            item
        )
    }
}
