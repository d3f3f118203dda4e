/*
 * Click handler whose key depends on the isPurchase flag fixed at construction and on the item. It
 * sends "picture_purchase" only if isPurchase is true and the item is neither free-priced nor
 * isSourceTwo. Every other case sends "picture_use", for example isPurchase false or a free item.
 */
package com.beltezo.cloud.compose.coverpicture

import com.beltezo.cloud.api.YunCoverPictureApi.CoverPictureItem

internal class PurchaseAndSubscribeClick(private val onClick: (String, CoverPictureItem) -> Unit,
                                         private val isPurchase: Boolean,
                                         private val item: CoverPictureItem) : Function0<Unit> {

    override fun invoke() {
        onClick(
            if (isPurchase && !item.isFreePrice() && !item.isSourceTwo()) {
                "picture_purchase"
            } else {
                "picture_use"
            },
            item
        )
    }
}
