/*
 * Turns a key function that takes the index and item into one that takes only the index, by
 * looking up the item in the list.
 */
package com.beltezo.cloud.compose.coverpicture

import com.beltezo.cloud.compose.coverpicture.model.CoverPictureUiState

private class ItemsIndexedKey(private val key: (Int, CoverPictureUiState) -> Any, private val items: List<CoverPictureUiState>) : (Int) -> Any{
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
