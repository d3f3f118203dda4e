/*
 * Suspending helper that scrolls the handler's LazyListState through scrollBy, so callers need a
 * coroutine.
 */
package com.beltezo.cloud.ui.bookkeeping

import androidx.compose.foundation.gestures.scrollBy
import unnamed.LazyListDragHandler

/**
 * 拖拽时按给定距离滚动列表。
 */
private suspend fun scrollDraggedList(
    dragDropListState: LazyListDragHandler, distance: Float
) {
    with(dragDropListState.getLazyListState()) {
        scrollBy(distance)
    }
}
