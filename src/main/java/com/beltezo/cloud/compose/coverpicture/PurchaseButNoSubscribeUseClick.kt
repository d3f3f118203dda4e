/*
 * Function object bound to one item and callback; each invocation reports that item under
 * "picture_use" and changes nothing else.
 */
package com.beltezo.cloud.compose.coverpicture

import com.beltezo.cloud.api.YunCoverPictureApi.CoverPictureItem

internal class PurchaseButNoSubscribeUseClick(private val onClick: (String, CoverPictureItem) -> Unit,
                                              private val item: CoverPictureItem) : Function0<Unit> {
    override fun invoke() {
        onClick("picture_use", item)
    }
}
