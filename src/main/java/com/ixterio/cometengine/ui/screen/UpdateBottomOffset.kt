/*
 * Sets the bottom offset read by CulPageWithTimeCardFooter, using the toolbar's absolute offset,
 * so that -30 becomes 30.
 */
package com.ixterio.cometengine.ui.screen

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlin.math.abs
import unnamed.ToolbarOffsetState

internal suspend fun updateBottomOffset(
    lazyListState: LazyListState,
    collapsingToolbarState: ToolbarOffsetState,
    bottomOffsetState: MutableState<Int>,
) {
    // -1 marks that no bottom spacer is needed
    bottomOffsetState.value =
        if (lazyListState.isLastItemVisible()) -1
        else abs(collapsingToolbarState.offsetY)
}
