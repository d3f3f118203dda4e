/*
 * Suspends while the drag state's LazyListState scrolls by delta pixels; the sign of delta sets
 * the direction.
 */
package com.ixterio.cometengine.ui.screen

import androidx.compose.foundation.gestures.scrollBy
import unnamed.LazyListDragState

internal suspend fun overScrollScroll(dragDropListState: LazyListDragState, delta: Float) {
    dragDropListState.lazyListState.scrollBy(delta)
}
