/*
 * Renders one child of the scroll screen as a lazy-list item, chosen by index. Module nodes go to
 * PageModuleView with their module-relative position and a flag marking the list's first item.
 * Fold nodes build their own view, and any other node type renders nothing.
 */
package com.ixterio.cometengine.ui.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ixterio.cometengine.parser.node.card.FoldNode
import com.ixterio.cometengine.parser.node.composite.ModuleNode
import com.ixterio.cometengine.parser.node.composite.ScrollScreenNode
import com.ixterio.cometengine.ui.viewmodel.CulViewModel

internal class ContentListViewItems(
    private val scrollScreenNode: ScrollScreenNode,
    private val viewModel: CulViewModel,
) : (@Composable (LazyItemScope, Int) -> Unit) {

    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index must lie within the bounds of children, or this lookup throws.
        val node = scrollScreenNode.children[index]
        if (node is ModuleNode) {
            PageModuleView(
                node,
                viewModel,
                scrollScreenNode.getModuleRelativeIndex(node),
                index == 0,
            )
        } else if (node is FoldNode) {
            node.BuildView(
                viewModel = viewModel,
            )
        }
    }

}
