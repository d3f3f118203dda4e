/*
 * Wraps clickable so that, with throttling on, a burst of clicks calls onClick once, and the burst
 * ends only after throttleTime ms pass with no further click. The clicked flag, the coroutine
 * scope and the pending reset job are remembered for each composed element.
 */
package com.beltezo.cloud.ui.bookkeeping.shark

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Clickable modifier that, when [enabledThrottle] is set, ignores repeated clicks
 * until [throttleTime] milliseconds have passed since the last click.
 */
fun Modifier.throttleClick(
    interactionSource: MutableInteractionSource,
    indication: Indication?,
    enabled: Boolean,
    enabledThrottle: Boolean,
    throttleTime: Long,
    onClick: () -> Unit
): Modifier {
    return composed {
        // True while a throttle window is open; only the reset job sets it back to false.
        val clicked = remember { mutableStateOf(false) }
        val coroutineScope = rememberCoroutineScope()
        val job = remember { mutableStateOf<Job?>(null) }
        clickable(interactionSource, indication, enabled) {
            if (enabledThrottle) {
                if (!clicked.value) {
                    onClick()
                }
                clicked.value = true
                // Restart the throttle window on every click
                job.value?.cancel()
                // Example with throttleTime 500: clicks at 0, 300 and 700 ms call onClick once, at
                // 0, and the flag clears at 1200 ms.
                job.value = coroutineScope.launch {
                    if (clicked.value) {
                        delay(throttleTime)
                        clicked.value = false
                    }
                }
            } else {
                onClick()
            }
        }
    }
}
