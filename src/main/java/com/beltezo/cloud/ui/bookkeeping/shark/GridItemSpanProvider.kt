/*
 * Turns a per-item span function into the grid's index-based span callback, forwarding the span
 * scope unchanged so the function can still read line span limits.
 */
package com.beltezo.cloud.ui.bookkeeping.shark
import unnamed.SharkItemUiState

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

private class GridItemSpanProvider(
    private val span: (LazyGridItemSpanScope, SharkItemUiState) -> GridItemSpan,
    private val items: List<SharkItemUiState>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int) = span(scope, items[index])
}
