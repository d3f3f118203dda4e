/*
 * Clickable modifier that, with throttling on, runs onClick only on the first click of a burst.
 * Each click restarts a timer, and onClick can fire again only after throttleTime ms pass with no
 * clicks.
 */
package com.beltezo.cloud.compose.coverpicture

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun Modifier.throttleClick(
    interactionSource: MutableInteractionSource,
    indication: Indication?,
    enabled: Boolean = true,
    enabledThrottle: Boolean,
    throttleTime: Long,
    onClick: () -> Unit,
): Modifier {
    // Remembered so the throttle flag and pending job survive recomposition.
    var value = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    var job = remember { mutableStateOf<Job?>(null) }

    return clickable(interactionSource, indication, enabled) {
        if (enabledThrottle) {
            if (!value.value) {
                onClick()
            }
            value.value = true
            // Cancelling the old job restarts the window: with clicks at 0, 300 and 600 ms and
            // throttleTime 500, only the first click fires, and the flag clears at 1100 ms.
            job.value?.cancel()
            job.value = scope.launch {
                if (value.value) {
                    delay(throttleTime)
                    value.value = false
                }
            }
        } else {
            onClick()
        }
    }
}
