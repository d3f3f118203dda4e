/*
 * Lays out a navigation screen with the top navigation view first, then a full-height box that
 * stacks list content under an optional bottom navigation bar. The content comes from the
 * ScrollViewNode children of the NavigationScreenNode, each drawn through ContentListView with the
 * screen's top bar node, the view model and one shared list state. The hideContentView state is
 * read during composition, so flipping it recomposes the screen and removes or restores only the
 * list content, leaving the bottom bar in place.
 */
package com.ixterio.cometengine.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixterio.cometengine.parser.node.composite.NavigationScreenNode
import com.ixterio.cometengine.parser.node.composite.ScrollViewNode
import com.ixterio.cometengine.ui.viewmodel.CulViewModel

class CulHomeContent(
    private val viewModel: CulViewModel,
    private val node: NavigationScreenNode,
    private val hideContentView: State<Boolean>
) {

    @Composable
    operator fun invoke() {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            BuildTopNavigationView(viewModel)
            Box(
                modifier = Modifier
                    .fillMaxHeight(),
                contentAlignment = Alignment.TopStart
            ) {
                // Remembered outside the hide check, so the scroll position survives while the
                // content is hidden and shown again.
                val listState = rememberLazyListState()
                if (!hideContentView.value) {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        for (child in node.children) {
                            // Children of any other type are skipped, and if several
                            // ScrollViewNodes exist they all share listState.
                            if (child is ScrollViewNode) {
                                // Reserve room for the bottom navigation bar only when one exists
                                ContentListView(
                                    node.topNavigationBarNode,
                                    child,
                                    listState,
                                    viewModel,
                                    bottomPadding = if (node.bottomNavigationBarNode == null) 0.dp else 52.dp,
                                )
                            }
                        }
                    }
                }

                // Drawn after the list in the same Box, so the bar overlays the list's lower edge,
                // and the 52 dp bottom padding keeps the last items clear of it.
                node.bottomNavigationBarNode?.let { bottomNavigationBarNode ->
                    Box(
                        modifier = Modifier
                            .fillMaxHeight(),
                        contentAlignment = Alignment.BottomCenter
                    ) {
                        bottomNavigationBarNode.BuildView(viewModel)
                    }
                }
            }
        }
    }
}
