/*
 * Turns a per-item span function into the index-based form a lazy grid asks for by reading
 * items[i] and passing the same scope through; an index outside the list throws.
 */
package com.beltezo.cloud.ui.bookkeeping.shark

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import unnamed.SharkItemUiState

class ItemSpanAt(
    private val span: (LazyGridItemSpanScope, SharkItemUiState) -> GridItemSpan,
    private val items: List<SharkItemUiState>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, i: Int): GridItemSpan {
        return span(scope, items[i])
    }
}
