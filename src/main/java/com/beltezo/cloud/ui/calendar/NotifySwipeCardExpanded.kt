/*
 * Passes a transaction's key to onSwipeKeyChange only when the swipe card's drag target is the
 * EXPEND state; any other target reports nothing.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
package com.beltezo.cloud.ui.calendar

import androidx.compose.foundation.gestures.AnchoredDraggableState

import com.beltezo.cloud.ui.supertrans.model.SuperTransItem
import com.ixterio.compose.components.core.SwipeCardState

private fun notifySwipeCardExpanded(
    swipeCardState: AnchoredDraggableState<SwipeCardState>,
    onSwipeKeyChange: (key: String) -> Unit,
    trans: SuperTransItem,
) {
    if (swipeCardState.targetValue == SwipeCardState.EXPEND) {
        onSwipeKeyChange(trans.key())
    }
}
