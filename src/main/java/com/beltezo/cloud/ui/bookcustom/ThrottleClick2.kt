/*
 * Applies the same click throttling as throttleClick but requires a non-null indication. A
 * remembered flag blocks delivery, and a coroutine timer that restarts on every click waits
 * throttleTime milliseconds before clearing the flag.
 */
package com.beltezo.cloud.ui.bookcustom

import androidx.compose.foundation.Indication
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

fun Modifier.throttleClick2(
    interactionSource: MutableInteractionSource,
    indication: Indication,
    enabled: Boolean,
    enabledThrottle: Boolean,
    throttleTime: Long,
    onClick: () -> Unit
): Modifier = composed {
    var clicked by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    var job by remember { mutableStateOf<Job?>(null) }

    clickable(
        interactionSource = interactionSource,
        indication = indication,
        enabled = enabled,
        onClick = {
            if (enabledThrottle) {
                // Only the first click in a throttle window is delivered
                if (!clicked) {
                    onClick()
                }
                clicked = true
                // Every click, even a blocked one, restarts the timer. A steady stream of clicks
                // spaced less than throttleTime apart therefore keeps the flag set and delivers
                // only its first click.
                job?.cancel()
                job = scope.launch {
                    if (clicked) {
                        delay(throttleTime)
                        // Once the delay finishes without being cancelled, the next click is
                        // delivered again.
                        clicked = false
                    }
                }
            } else {
                onClick()
            }
        }
    )
}
