/*
 * Span function that returns a span of span cells for every item and ignores the scope it
 * receives.
 */
package com.beltezo.cloud.ui.bookkeeping.shark

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class GridSpanBySpan(private val span: Int) : (LazyGridItemSpanScope) -> GridItemSpan {
    override fun invoke(item: LazyGridItemSpanScope): GridItemSpan {
        return GridItemSpan(span)
    }
}
