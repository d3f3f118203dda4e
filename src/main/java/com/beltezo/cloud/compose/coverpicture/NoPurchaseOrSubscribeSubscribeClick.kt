/*
 * Function object that, when invoked, passes its held cover item to the callback under the fixed
 * action key "picture_subscribe".
 */
package com.beltezo.cloud.compose.coverpicture

import com.beltezo.cloud.api.YunCoverPictureApi.CoverPictureItem

internal class NoPurchaseOrSubscribeSubscribeClick(private val onClick: (String, CoverPictureItem) -> Unit,
                                                   private val item: CoverPictureItem) : Function0<Unit> {

    override fun invoke() {
        onClick("picture_subscribe", item)
    }
}
