package com.beltezo.cloud.compose.coverpicture

import com.beltezo.cloud.compose.coverpicture.model.CoverPictureUiState

/**
 * One shared key function that passes the index and item to coverPictureItemKey.
 */
internal object CoverPictureItemKey : (Int, CoverPictureUiState) -> Any {
    override fun invoke(index: Int, item: CoverPictureUiState): Any {
        return coverPictureItemKey(index, item)
    }
}
