/*
 * Suspends while this card animates to HIDDEN, but only when the swiped key names a different
 * item; for example, swipeKey "a" with trans.key() "b" collapses this card.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
package com.beltezo.cloud.ui.supertrans.widget

import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.animateTo

import com.beltezo.cloud.ui.supertrans.model.SuperTransItem
import com.ixterio.compose.components.core.SwipeCardState

internal suspend fun hideSwipeCard(
    swipeKey: String,
    trans: SuperTransItem,
    swipeCardState: AnchoredDraggableState<SwipeCardState>
) {
    if (swipeKey != trans.key()) {
        swipeCardState.animateTo(SwipeCardState.HIDDEN)
    }
}
