/*
 * Builds a clickable modifier that shows a Material ripple in the chosen color, with the same 300
 * ms tap throttle as the other click factories. Modifier.invoke creates the ripple indication and
 * a remembered interaction source. It then attaches clickable inside composed, so the throttle
 * state belongs to each element.
 */
package com.ixterio.compose.ext

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private class RippleClickableFactory(
    private val color: Color,
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val onClick: () -> Unit
) {

    @Suppress("DEPRECATION")
    @Composable
    operator fun Modifier.invoke(): Modifier {
        // Built outside composed and captured by its lambda together with the interaction source,
        // so clickable receives both.
        val rippleIndication =
            ripple(
                color = color
            )
        // Remembered, so presses and their ripple stay tied to one source across recompositions.
        val interaction = remember {
            MutableInteractionSource()
        }
        return this
            .composed {
                // Per-element flag: while it is true, taps are swallowed.
                var clicked by remember { mutableStateOf(false) }
                val coroutineScope = rememberCoroutineScope()
                var delayJob: Job? by remember { mutableStateOf(null) }
                this.clickable(
                    interactionSource = interaction,
                    indication = rippleIndication,
                    enabled = enabled,
                    onClick = {
                        if (enabledThrottle) {
                            // Repeated clicks are ignored until the throttle time has passed
                            if (!clicked) {
                                // Only the first tap of a burst is delivered.
                                onClick()
                            }
                            clicked = true
                            // Each tap cancels the pending reset and starts a fresh 300 ms wait. A
                            // steady stream of taps 200 ms apart therefore calls onClick only for
                            // the first.
                            delayJob?.cancel()
                            delayJob = coroutineScope.launch {
                                if (clicked) {
                                    delay(300)
                                    clicked = false
                                }
                            }
                        } else {
                            // With throttling off, every tap is passed straight through.
                            onClick()
                        }
                    }
                )
            }
    }
}

/**
 * Public entry point. composed defers building the factory until the element composes, where its
 * remember calls have a composition to run in.
 */
fun Modifier.rippleClickable(
    color: Color = Color.Unspecified,
    enabled: Boolean = true,
    enabledThrottle: Boolean = true,
    onClick: () -> Unit
): Modifier = composed { with(RippleClickableFactory(color, enabled, enabledThrottle, onClick)) { invoke() } }
