/*
 * Span function that gives every grid item the same fixed span of count cells and ignores the
 * scope it receives.
 */
package com.beltezo.cloud.ui.bookkeeping.shark

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class GridSpanByCount(private val count: Int) : (LazyGridItemSpanScope) -> GridItemSpan {
    override fun invoke(item: LazyGridItemSpanScope): GridItemSpan {
        return GridItemSpan(count)
    }
}
