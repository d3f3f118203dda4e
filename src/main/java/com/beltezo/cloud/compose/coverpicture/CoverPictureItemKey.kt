package com.beltezo.cloud.compose.coverpicture

import com.beltezo.cloud.compose.coverpicture.model.CoverPictureUiState

/**
 * One shared key function that passes the index and item to itemKey.
 */
internal object CoverPictureItemKey : (Int, CoverPictureUiState) -> Any {
    override fun invoke(index: Int, item: CoverPictureUiState): Any {
        return itemKey(index, item)
    }
}
