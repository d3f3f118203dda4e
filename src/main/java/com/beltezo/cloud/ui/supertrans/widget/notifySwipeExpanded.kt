/*
 * Reports this transaction's key when the card is heading toward EXPEND. It checks targetValue
 * rather than the settled value, so it can fire during the drag, before the card settles.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
package com.beltezo.cloud.ui.supertrans.widget

import androidx.compose.foundation.gestures.AnchoredDraggableState

import com.beltezo.cloud.ui.supertrans.model.SuperTransItem
import com.ixterio.compose.components.core.SwipeCardState

internal fun notifySwipeExpanded(
    swipeCardState: AnchoredDraggableState<SwipeCardState>,
    onItemSwipe: (String) -> Unit,
    trans: SuperTransItem
) {
    if (swipeCardState.targetValue == SwipeCardState.EXPEND) {
        onItemSwipe.invoke(trans.key())
    }
}
