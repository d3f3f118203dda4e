/*
 * Adds a click modifier that can throttle repeated taps so that only the first tap of a rapid
 * burst reaches the callback. `composed` gives each modified element its own remembered flag,
 * coroutine scope and timer job, and these persist across recompositions.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.robot.view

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

private fun Modifier.addRobotJobAreaThrottleClick(
    interactionSource: MutableInteractionSource,
    indication: Indication,
    enabled: Boolean,
    enabledThrottle: Boolean,
    throttleTime: Long,
    addRobotJob: () -> Unit
): Modifier = composed {
    // The flag is set on each throttled tap and is cleared only once a full throttleTime passes
    // without another tap.
    var clicked by remember { mutableStateOf (false) }
    val scope = rememberCoroutineScope()
    // This holds the pending timer so that a newer tap can cancel it.
    var job by remember { mutableStateOf (null as Job?) }
    clickable(
        interactionSource = interactionSource,
        indication = indication,
        enabled = enabled,
        onClick = {
            if (enabledThrottle) {
                // The callback runs only when no burst is active. With throttleTime 500 and taps
                // at 0, 300 and 700 ms, only the tap at 0 fires.
                if (!clicked) {
                    addRobotJob()
                }
                clicked = true
                // Each tap cancels and restarts the timer. In the example, the taps at 300 and 700
                // push the reset out to 1200 ms.
                job?.cancel()
                job = scope.launch {
                    if (clicked) {
                        delay(throttleTime)
                        clicked = false
                    }
                }
            } else {
                // With throttling off, every tap calls the callback.
                addRobotJob()
            }
        }
    )
}
