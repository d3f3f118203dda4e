/*
 * Forwards an index and its BarItemNode to TopBarEditVM.selectBarItem, so composables can take a
 * plain two-argument callback.
 */
package com.ixterio.cometengine.ui.screen

import com.ixterio.cometengine.parser.node.card.BarItemNode
import com.ixterio.cometengine.ui.viewmodel.TopBarEditVM

private class SelectBarItemAction(
    private val vm: TopBarEditVM
) : (Int, BarItemNode) -> Unit {
    override fun invoke(index: Int, item: BarItemNode): Unit = vm.selectBarItem(index, item)
}
