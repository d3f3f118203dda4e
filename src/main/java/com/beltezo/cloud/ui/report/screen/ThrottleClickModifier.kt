/*
 * Wraps clickable with the caller's interaction source, indication and enabled flag. When
 * throttling is on, each click sets a remembered flag and schedules its reset after throttleTime
 * milliseconds, replacing any reset still pending.
 */
package com.beltezo.cloud.ui.report.screen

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

/**
 * 降抖点击
 */
fun Modifier.throttleClick(
    interactionSource: MutableInteractionSource,
    indication: Indication?,
    enabled: Boolean,
    enabledThrottle: Boolean,
    throttleTime: Long,
): Modifier = composed {
    // Remembered inside composed, so each element using the modifier keeps its own flag and job
    // across recompositions.
    var clicked by remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()
    var job: Job? by remember { mutableStateOf<Job?>(null) }
    val onClick: () -> Unit = {
        if (enabledThrottle) {
            clicked = true
            // Cancelling first leaves at most one reset pending, so with throttleTime 300, clicks
            // at 0 and 100 ms clear the flag at 400 ms.
            job?.cancel()
            // Reset the clicked flag once the throttle time has passed
            job = coroutineScope.launch {
                if (clicked) {
                    delay(throttleTime)
                    clicked = false
                }
            }
        }
    }
    // The enabled flag goes straight to clickable, so a disabled element takes no clicks whatever
    // enabledThrottle is.
    clickable(
        interactionSource = interactionSource,
        indication = indication,
        enabled = enabled,
        onClick = onClick,
    )
}
