/*
 * Provides a click modifier that calls onClick once per burst of clicks when throttling is on. A
 * remembered flag and timer job control this: each click cancels the pending reset and schedules a
 * new one after throttleTime.
 */
package com.beltezo.cloud.ui.account.edit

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

// Repeated clicks within throttleTime of the last one do not call onClick again.
fun Modifier.throttleClickAccountRow(
    interactionSource: MutableInteractionSource,
    indication: Indication,
    enabled: Boolean,
    enabledThrottle: Boolean,
    throttleTime: Long,
    onClick: () -> Unit
) = composed {
    // Kept across recompositions. While it is true, clicks are swallowed but still extend the
    // window.
    val clicked = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val job = remember {
        mutableStateOf(null as Job?)
    }
    this.clickable(
        interactionSource = interactionSource,
        indication = indication,
        enabled = enabled,
        onClick = {
            if (enabledThrottle) {
                if (!clicked.value) {
                    onClick()
                }
                clicked.value = true
                // With throttleTime 500 and clicks at 0, 300 and 700 ms, onClick runs only at 0,
                // and the flag clears at 1200 ms.
                job.value?.cancel()
                job.value = scope.launch {
                    if (clicked.value) {
                        delay(throttleTime)
                        clicked.value = false
                    }
                }
            } else {
                // Without throttling, every enabled click calls onClick directly.
                onClick()
            }
        }
    )
}
