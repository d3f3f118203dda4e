/*
 * Adds a click handler that draws no ripple or other indication. When enabledThrottle is set, a
 * second click within 300 ms of an accepted one is ignored. A remembered flag switches the
 * clickable off, and an effect keyed on that flag switches it back on after the delay.
 */
package com.ixterio.cometengine.util.ext

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import kotlinx.coroutines.delay

class NoRippleClickable(
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val onClick: () -> Unit
){

    @Composable
    operator fun Modifier.invoke(): Modifier {
        val interactionSource = remember {
            MutableInteractionSource()
        }
        return composed {
            if (enabledThrottle) {
                // Remembered inside composed, so each element that uses this modifier keeps its
                // own throttle flag.
                val clickedState = remember {
                    mutableStateOf(false)
                }
                // Re-enable clicking once the throttle time has passed
                LaunchedEffect(key1 = clickedState.value) {
                    if (clickedState.value) {
                        delay(300L)
                        clickedState.value = !clickedState.value
                    }
                }
                clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = enabled && !clickedState.value
                ) {
                    clickedState.value = true
                    onClick()
                }
            } else {
                clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = enabled
                ) {
                    onClick()
                }
            }
        }
    }
}
