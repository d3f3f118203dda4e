/*
 * Lists the user actions a cover picture screen can send, as a sealed hierarchy so a `when` on
 * them can cover every case.
 */
package com.beltezo.cloud.compose.coverpicture.model

import com.beltezo.cloud.api.YunCoverPictureApi

sealed class CoverPictureEvent {
    object Refresh : CoverPictureEvent()
    object Retry : CoverPictureEvent()
    object Back : CoverPictureEvent()
    object Confirm : CoverPictureEvent()
    data class Preview(val itemData: YunCoverPictureApi.CoverPictureItem, val type: CoverPicturePreviewType) :
        CoverPictureEvent()

    /**
     * Unlike Preview, this carries a whole UI-state group rather than a single API item.
     */
    data class LongClick(val itemData: CoverPictureUiState.CoverPictureItemGroup) : CoverPictureEvent()
}
