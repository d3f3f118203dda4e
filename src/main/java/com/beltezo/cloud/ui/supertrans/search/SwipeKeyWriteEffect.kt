/*
 * Records this item's key in the shared swipeKey when its card is heading to EXPEND, the key
 * SwipeHideMismatchEffect compares against; targetValue shifts as soon as a drag or animation aims
 * there, before settling.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
package com.beltezo.cloud.ui.supertrans.search

import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.runtime.MutableState
import com.ixterio.compose.components.core.SwipeCardState

internal class SwipeKeyWriteEffect(
    private val swipeCardState: AnchoredDraggableState<SwipeCardState>,
    private val item: SuperTransSearchPageItem.ChildItem,
    private val swipeKey: MutableState<String>
) {
    suspend fun run() {
        if (swipeCardState.targetValue == SwipeCardState.EXPEND) {
            swipeKey.value = item.key
        }
    }
}
