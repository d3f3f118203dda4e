/*
 * Click action that reports the fixed picture_purchase_2 key with its item through onClick, then
 * sets the shared flag to true.
 */
package com.beltezo.cloud.compose.coverpicture

import androidx.compose.runtime.MutableState
import com.beltezo.cloud.api.YunCoverPictureApi
import kotlin.jvm.internal.Ref

class NoPurchaseButSubscribeAction(
    private val onClick: (String, YunCoverPictureApi.CoverPictureItem) -> Unit,
    private val item: YunCoverPictureApi.CoverPictureItem,
    private val isActionBtn1: Ref.ObjectRef<MutableState<Boolean>>
) : () -> Unit {
    override fun invoke() {
        onClick("picture_purchase_2", item)
        // The state is read through the ref on each click.
        isActionBtn1.element.value = true

    }
}
