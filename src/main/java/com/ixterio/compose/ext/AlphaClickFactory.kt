/*
 * Builds a clickable modifier with no indication that fades the content while pressed and, by
 * default, throttles repeated taps. The factory holds the settings. Its Modifier.invoke attaches
 * clickable and alpha. alphaClick wraps the factory in composed, so the remember calls run once
 * per modified element.
 */
package com.ixterio.compose.ext

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private class AlphaClickFactory(
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val onClick: () -> Unit
) {

    @Composable
    operator fun Modifier.invoke(): Modifier {
        // The same instance goes to clickable and to autoPressAlpha below, so both work from one
        // interaction stream for this element.
        val interaction = remember { MutableInteractionSource() }
        return this
            .composed {
                // clicked and delayJob are remembered inside composed, so each element throttles
                // on its own and the state survives recomposition.
                var clicked by remember { mutableStateOf(false) }
                val coroutineScope = rememberCoroutineScope()
                var delayJob: Job? by remember { mutableStateOf(null) }
                this.clickable(
                    interactionSource = interaction,
                    indication = null,
                    enabled = enabled,
                    onClick = {
                        if (enabledThrottle) {
                            // Repeated clicks are ignored until the throttle time has passed
                            if (!clicked) {
                                // Only the first tap of a burst reaches onClick; later taps only
                                // extend the wait.
                                onClick()
                            }
                            clicked = true
                            // Cancelling the pending reset restarts the 300 ms window. Taps at 0
                            // and 200 ms call onClick once, and a new tap is accepted only from
                            // 500 ms on.
                            delayJob?.cancel()
                            delayJob = coroutineScope.launch {
                                if (clicked) {
                                    delay(300)
                                    clicked = false
                                }
                            }
                        } else {
                            onClick()
                        }

                    }
                )
            }
            .alpha(
                interaction.autoPressAlpha()
            )
    }
}

fun Modifier.alphaClick(
    enabled: Boolean = true,
    enabledThrottle: Boolean = true,
    onClick: () -> Unit
): Modifier = composed { with(AlphaClickFactory(enabled, enabledThrottle, onClick)) { invoke() } }
