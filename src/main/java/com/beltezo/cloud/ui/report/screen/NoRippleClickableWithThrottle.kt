/*
 * Makes an element clickable without a ripple. When throttling is on, each click sets a remembered
 * flag and starts a coroutine that clears the flag 300 ms after the latest click.
 */
package com.beltezo.cloud.ui.report.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Throttled click without ripple indication.
 */
fun Modifier.noRippleClickableWithThrottle(
    enabled: Boolean,
    enabledThrottle: Boolean
): Modifier = composed {
    val interactionSource = remember { MutableInteractionSource() }
    // Each element gets its own flag and job here, because they are remembered inside composed and
    // kept across recompositions.
    var clicked by remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()
    // Keeps the pending reset coroutine so the next click can cancel it.
    var job: Job? by remember { mutableStateOf<Job?>(null) }
    val throttleTime = 300L

    clickable(
        interactionSource = interactionSource,
        indication = null,
        enabled = enabled
    ) {
        // When enabledThrottle is false, the click is still accepted but this handler does
        // nothing.
        if (enabledThrottle) {
            clicked = true
            // Cancelling restarts the window, so clicks at 0 and 200 ms clear the flag at 500 ms
            // rather than at 300 ms.
            job?.cancel()
            job = coroutineScope.launch {
                if (clicked) {
                    delay(throttleTime)
                    clicked = false
                }
            }
        }
    }
}
