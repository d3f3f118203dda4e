/*
 * Supplies the grid's per-index content type, which is null for every item.
 */
package com.ixterio.cometengine.ui.components

import com.ixterio.cometengine.parser.node.card.BarItemNode

internal class TopNavigationBarWithIndicatorItemContentType(
    private val items: List<BarItemNode>,
) : (Int) -> Any? {
    // Items carry no content type.
    override fun invoke(index: Int): Any? {
        // Still throws for an out-of-range index.
        items[index]
        return null
    }
}
