/*
 * Renders one row of a lazy list built from a ScrollViewNode, where the row index selects a child
 * of that node. Each row calls BuildFinancialIfNeed with its own index, unless the node is an
 * empty module. The first row also hosts the top navigation bar. The child is then drawn as a
 * ModuleView, with a gradient backdrop when its shadow flag is on, or as a FoldNode card. The last
 * row makes one more BuildFinancialIfNeed call, with the position just past the final child.
 */
package com.ixterio.cometengine.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import com.ixterio.cometengine.parser.node.card.FoldNode
import com.ixterio.cometengine.parser.node.card.TopNavigationBarNode
import com.ixterio.cometengine.parser.node.composite.ModuleNode
import com.ixterio.cometengine.parser.node.composite.ScrollViewNode
import com.ixterio.cometengine.ui.viewmodel.CulViewModel
import unnamed.AppWidgetDimens
import unnamed.CulEngineThemeColors
import androidx.compose.ui.unit.dp

/**
 * 内容列表 item 内容
 */
private class ContentListItemContent(
    private val scrollViewNode: ScrollViewNode,
    private val viewModel: CulViewModel,
    private val topNavigationBarNode: TopNavigationBarNode?
) {

    /**
     * Invoked once per lazy item, and index must be a valid position in children because
     * children[index] is read directly; for 3 children, row 2 calls BuildFinancialIfNeed with 2
     * before the child and 3 after it.
     */
    @Composable
    operator fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int
    ) {
        with(scrollViewNode) {
            val financialPositionIndex = index
            // The slot before each child takes that child's index, so for 3 children these calls
            // use positions 0 to 2; no calls happen at all for an empty module.
            if (!this.isEmptyModule) {
                BuildFinancialIfNeed(viewModel, scrollViewNode, financialPositionIndex)
            }

            if (index == 0) {
                if (topNavigationBarNode != null) {
                    topNavigationBarNode.BuildView(viewModel)
                }

                // The bar is still built when hideBar() is true, and in that case, as when no bar
                // exists, a 1dp box is added so the first row always has an element above the
                // child.
                if (topNavigationBarNode == null || topNavigationBarNode.hideBar()) {
                    Box(modifier = Modifier.height(1.dp))
                }
            }

            when (val node = children[index]) {
                is ModuleNode -> {
                    // Collecting the flow as state makes this row recompose whenever the module's
                    // gradient shadow flag changes.
                    val isShadowEnable by node.showGradientShadow.collectAsState()

                    if (isShadowEnable) {
                        // The Box takes its size from the module drawn in it, and matchParentSize
                        // lets the backdrop column fill that size without affecting measurement: a
                        // sectionSpacing-high gradient strip on top, with the background color
                        // filling the rest. The module is declared afterwards, so it draws over
                        // the backdrop.
                        Box(modifier = Modifier) {
                            Column(modifier = Modifier.matchParentSize()) {
                                Spacer(
                                    modifier = Modifier
                                        .height(AppWidgetDimens.sectionSpacing)
                                        .fillMaxWidth()
                                        .background(
                                            brush = Brush.verticalGradient(
                                                colors = CulEngineThemeColors.colors.getTopMenuBottomGradient()
                                            )
                                        )
                                )

                                Spacer(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .weight(1f)
                                        .background(color = CulEngineThemeColors.colors.backgroundColor)
                                )
                            }

                            Column {
                                ModuleView(
                                    moduleNode = node,
                                    viewModel = viewModel,
                                    position = getModuleRelativeIndex(node),
                                    firstShadowModule = true
                                )
                            }
                        }
                    } else {
                        // Both branches pass getModuleRelativeIndex(node) rather than the list
                        // index as the position, and only the shadow branch sets
                        // firstShadowModule.
                        ModuleView(
                            moduleNode = node,
                            viewModel = viewModel,
                            position = getModuleRelativeIndex(node)
                        )
                    }
                }

                is FoldNode -> {
                    node.BuildView(viewModel = viewModel)
                }

                else -> Unit
            }
            // After the last child, place a financial slot at the trailing position
            if (index == children.size - 1 && !this.isEmptyModule) {
                // Position children.size, one past the last child, is reached only on the final
                // row.
                BuildFinancialIfNeed(viewModel, scrollViewNode, index + 1)
            }
        }
    }

}
