/*
 * Predicate returning true while the swipeable state's current offset is anything but exactly 0f,
 * read fresh on each call.
 */
@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)
package com.beltezo.cloud.ui.basicdata.categorytag

import androidx.compose.material.SwipeableState
import com.ixterio.compose.components.core.SwipeState

private class SwipeOffsetNotZero(
    private val swipableState: SwipeableState<SwipeState>
) : () -> Boolean {
    override fun invoke(): Boolean {
        return swipableState.offset.value != 0f
    }
}
