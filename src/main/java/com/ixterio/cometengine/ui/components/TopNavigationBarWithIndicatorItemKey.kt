/*
 * Adapts a key function over index and item to the grid's index-only key lambda by looking up the
 * item.
 */
package com.ixterio.cometengine.ui.components

import com.ixterio.cometengine.parser.node.card.BarItemNode

internal class TopNavigationBarWithIndicatorItemKey(
    private val key: (Int, BarItemNode) -> Any,
    private val items: List<BarItemNode>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? =
        key(index, items[index])
}
