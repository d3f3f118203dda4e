/*
 * Wraps the base page content in a CompositionLocalProvider that publishes the current hide-money
 * flag as LocalHideMoney. Inside that scope it builds a CulBasePageScreenContent from the same
 * arguments and invokes it at once. Any lookup of LocalHideMoney within that content therefore
 * sees this flag, while hideContentViewState is passed through untouched.
 */
package com.ixterio.cometengine.ui.screen

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp
import com.ixterio.cometengine.parser.node.composite.ScrollScreenNode
import com.ixterio.cometengine.ui.viewmodel.CulViewModel

internal class CulBasePageScreenProvider(
    private val hideMoneyState: State<Boolean>,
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
        // hideMoneyState.value is read here, so a change recomposes this provider and everything
        // below reads the new LocalHideMoney value.
        CompositionLocalProvider(
            LocalHideMoney provides hideMoneyState.value,
        ) {
            // A fresh content object is built on each recomposition, which is harmless because it
            // only holds the constructor values given here.
            CulBasePageScreenContent(
                node = node,
                lazyListState = lazyListState,
                viewModel = viewModel,
                bottomPadding = bottomPadding,
                headerContent = headerContent,
                footerContent = footerContent,
                hideContentViewState = hideContentViewState,
            ).invoke()
        }
    }

}
