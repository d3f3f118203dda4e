/*
 * Wraps clickable so that, with throttling enabled, onClick runs only for a tap that arrives while
 * no lockout is active, and every tap restarts a throttleTime lockout. The flag and the pending
 * reset job are remembered per element through composed, and the reset coroutine lives in the
 * composition's scope.
 */
package com.ixterio.compose.components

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
    enabled: Boolean = true,
    enabledThrottle: Boolean,
    throttleTime: Long,
    onClick: () -> Unit
) = composed {
    var clicked by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    var job by remember { mutableStateOf<Job?>(null) }
    clickable(
        interactionSource = interactionSource,
        indication = indication,
        enabled = enabled
    ) {
        if (enabledThrottle) {
            // Further clicks are ignored until throttleTime has passed since the last one
            if (!clicked) {
                onClick()
            }
            clicked = true
            // Without this cancel, an older timer could clear the flag early and let a tap through
            // less than throttleTime after the previous one.
            job?.cancel()
            job = scope.launch {
                if (clicked) {
                    delay(throttleTime)
                    clicked = false
                }
            }
        } else {
            onClick()
        }
    }
}
