/*
 * Suspends while animating a swipe card to HIDDEN unless its transaction's key equals swipeKey; a
 * card whose key matches swipeKey is left in its current state.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
package com.beltezo.cloud.ui.calendar

import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.animateTo

import com.beltezo.cloud.ui.supertrans.model.SuperTransItem
import com.ixterio.compose.components.core.SwipeCardState

private suspend fun resetSwipeCard(
    swipeKey: String?,
    trans: SuperTransItem,
    swipeCardState: AnchoredDraggableState<SwipeCardState>,
) {
    if (swipeKey != trans.key()) {
        swipeCardState.animateTo(SwipeCardState.HIDDEN)
    }
}
