package com.beltezo.cloud.compose.coverpicture

import com.beltezo.cloud.compose.coverpicture.model.CoverPictureUiState

private class ItemsIndexedContentType ( private val items: List<CoverPictureUiState> ) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // No content type is given; all items share the default one
        items[index]
        return null
    }
}
