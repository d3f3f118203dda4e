/*
 * Gives every bar item a span of one grid cell, whatever its index or node.
 */
package com.ixterio.cometengine.ui.components

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.ixterio.cometengine.parser.node.card.BarItemNode

internal object TopNavigationBarWithIndicatorSpan : (LazyGridItemSpanScope, Int, BarItemNode) -> GridItemSpan {
    override fun invoke(
        span: LazyGridItemSpanScope,
        index: Int,
        item: BarItemNode,
    ): GridItemSpan {
        // The scope's line span is never consulted.
        return GridItemSpan(1)
    }
}
