/*
 * Click handler that reports the held item under "picture_use" and then sets the caller-owned
 * isActionBtn1 state to false, so any Compose code reading that state sees the change after the
 * report.
 */
package com.beltezo.cloud.compose.coverpicture

import androidx.compose.runtime.MutableState
import com.beltezo.cloud.api.YunCoverPictureApi.CoverPictureItem

internal class NoPurchaseButSubscribeUseClick (private val onClick: (String, CoverPictureItem) -> Unit, private val item: CoverPictureItem,
                                               private val isActionBtn1: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        onClick("picture_use", item)
        isActionBtn1.value = false
    }
}
