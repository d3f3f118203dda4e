package com.pritaro.ui.utils

import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.produceState
import kotlinx.coroutines.delay

/**
 * Pressed state of this source; a release or cancel clears it 50 ms later (see PressedStateCollector).
 */
@Composable
internal fun InteractionSource.delayPressedAsState(): State<Boolean> = produceState(initialValue = false) {
    interactions.collect(PressedStateCollector(this))
}

/**
 * 0.3 while pressed, else 1.
 */
@Composable
internal fun InteractionSource.pressAlpha(): Float = if (delayPressedAsState().value) 0.3f else 1f

/**
 * Ends a throttle window: after delayTime ms, clicks are taken again.
 */
internal suspend fun resetClicking(delayTime: Long, state: MutableState<Boolean>) {
    delay(delayTime)
    state.value = false
}
