/*
 * Wraps clickable so that, with throttling on, a click reaches onClick only when no other click
 * came within throttleTime milliseconds before it. The remembered clicked flag and timer job carry
 * that state from one click to the next.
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

fun Modifier.throttleClick(
    interactionSource: MutableInteractionSource,
    indication: Indication?,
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
                // Cancelling the old timer makes the window run from the latest click. With
                // throttleTime 500, clicks at 0, 300 and 700 ms deliver only the first, and the
                // next delivery needs a click after 1200 ms.
                job?.cancel()
                job = scope.launch {
                    if (clicked) {
                        delay(throttleTime)
                        clicked = false
                    }
                }
            } else {
                // Without throttling, every click is passed straight through.
                onClick()
            }
        }
    )
}
