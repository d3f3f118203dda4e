package com.ixterio.cometengine.ui.screen

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import com.ixterio.cometengine.ui.viewmodel.CulViewModel
import unnamed.ObjectHandler
import unnamed.StateHolder

/**
 * Holds the values captured for the page body so that invoke can pass them to CulBasePageScreen;
 * the header is passed through unchanged.
 */
private class CulPageWithTimeCardBody(
    private val viewModel: CulViewModel,
    private val lazyListState: LazyListState,
    private val screenshotState: StateHolder,
    private val headerContent: @Composable (() -> Unit),
    private val bottomPadding: Dp,
    private val dirty: Int,
    private val footerContent: @Composable (() -> Unit),
    private val collapseEnable: Boolean,
    private val bottomOffsetDelegate: MutableState<Int>
) {
    // Content of the collapsing toolbar scaffold
    @Composable
    operator fun invoke(container: ObjectHandler) {
        // The footer wraps the caller's footerContent in CulPageWithTimeCardFooter, which also
        // gets collapseEnable and the shared bottom offset state.
        CulBasePageScreen(
            viewModel = this.viewModel,
            lazyListState = this.lazyListState,
            screenshotState = this.screenshotState,
            headerContent = this.headerContent,
            footerContent = {
                CulPageWithTimeCardFooter(
                    footerContent = this.footerContent,
                    collapseEnable = this.collapseEnable,
                    bottomOffsetState = this.bottomOffsetDelegate
                )()
            },
            bottomPadding = this.bottomPadding,
        )
    }
}
