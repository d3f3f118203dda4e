/*
 * Ignores both arguments and yields Unit for every index and item.
 */
package com.ixterio.cometengine.ui.components

import com.ixterio.cometengine.parser.node.card.BarItemNode

internal object TopNavigationBarWithIndicatorKey : (Int, BarItemNode) -> Unit {
    override fun invoke(index: Int, node: BarItemNode) {
    }
}
