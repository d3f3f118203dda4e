/*
 * Adapts a span function taking the span scope, index and item into the grid's two-argument span
 * lambda, looking up each item in items by index.
 */
package com.ixterio.cometengine.ui.components

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.ixterio.cometengine.parser.node.card.BarItemNode

internal class TopNavigationBarWithIndicatorItemSpan(
    private val span: (LazyGridItemSpanScope, Int, BarItemNode) -> GridItemSpan,
    private val items: List<BarItemNode>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        span(scope, index, items[index])
}
