/*
 * Turns a span function that takes the scope, index and item into one that takes only the scope
 * and index, by looking up the item in the list.
 */
package com.beltezo.cloud.compose.coverpicture

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

import com.beltezo.cloud.compose.coverpicture.model.CoverPictureUiState

private class ItemsIndexedSpan ( private val span: LazyGridItemSpanScope.(Int, CoverPictureUiState) -> GridItemSpan, private val items: List<CoverPictureUiState> ) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scopeHolder: LazyGridItemSpanScope, index: Int): GridItemSpan {
        // items[index] throws if the grid asks for an index past the end of the list.
        return span(scopeHolder, index, items[index])
    }
}
