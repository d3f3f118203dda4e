/*
 * Span function that gives every bar item a single grid column, whatever the item or scope.
 */
package com.ixterio.cometengine.ui.screen

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.ixterio.cometengine.parser.node.card.BarItemNode

private object TopBarItemSpan : (LazyGridItemSpanScope, BarItemNode) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, item: BarItemNode) = GridItemSpan(1)
}
