/*
 * Flow collector that calls onSwipe with the item's id for each emitted true while the swipe state
 * is already VISIBLE; false values, and true in any other state, are ignored.
 */
@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)
package com.beltezo.cloud.ui.basicdata.categorytag

import androidx.compose.material.SwipeableState
import com.ixterio.compose.components.core.SwipeState
import kotlinx.coroutines.flow.FlowCollector

private class SwipeVisibleCollector(
    private val swipeState: SwipeableState<SwipeState>,
    private val onSwipe: (String) -> Unit,
    private val item: CategoryTagItem
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        if (value && swipeState.currentValue == SwipeState.VISIBLE) {
            onSwipe.invoke(item.id)
        }
    }
}
