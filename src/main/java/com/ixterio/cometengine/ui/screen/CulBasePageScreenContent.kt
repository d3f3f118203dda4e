/*
 * Shows the scroll screen's content list unless the hide flag is set. It passes the node, list
 * state, view model, padding and header and footer slots to ContentListView unchanged.
 */
package com.ixterio.cometengine.ui.screen

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp
import com.ixterio.cometengine.parser.node.composite.ScrollScreenNode
import com.ixterio.cometengine.ui.viewmodel.CulViewModel

internal class CulBasePageScreenContent(
    private val node: ScrollScreenNode,
    private val lazyListState: LazyListState,
    private val viewModel: CulViewModel,
    private val bottomPadding: Dp,
    private val headerContent: @Composable () -> Unit,
    private val footerContent: @Composable () -> Unit,
    private val hideContentViewState: State<Boolean>,
) : (@Composable () -> Unit) {

    @Composable
    override fun invoke() {
        // The State is read during composition, so a change to the hide flag recomposes this
        // content and the list appears or disappears without the caller rebuilding this object.
        if (!hideContentViewState.value) {
            ContentListView(
                scrollScreenNode = node,
                lazyListState = lazyListState,
                viewModel = viewModel,
                bottomPadding = bottomPadding,
                headerContent = headerContent,
                footerContent = footerContent,
            )
        }
    }

}
