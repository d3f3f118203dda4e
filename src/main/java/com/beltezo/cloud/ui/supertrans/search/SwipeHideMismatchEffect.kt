/*
 * Hides a swipe card when the shared swipeKey names a different item than this one, animating it
 * to HIDDEN; run suspends until that animation ends or the calling coroutine is cancelled.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
package com.beltezo.cloud.ui.supertrans.search

import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.animateTo
import androidx.compose.runtime.MutableState
import com.ixterio.compose.components.core.SwipeCardState

internal class SwipeHideMismatchEffect(
    private val item: SuperTransSearchPageItem.ChildItem,
    private val swipeCardState: AnchoredDraggableState<SwipeCardState>,
    private val swipeKey: MutableState<String>
) {
    suspend fun run() {
        if (swipeKey.value != item.key) {
            swipeCardState.animateTo(SwipeCardState.HIDDEN)
        }
    }
}
