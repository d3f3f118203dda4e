/*
 * Returns the given Modifier made clickable, and with throttling on it calls the callback only for
 * the first click of a burst. Invoke has to run inside composition, because it remembers a clicked
 * flag and the pending reset job across recompositions. Every click cancels the earlier reset job
 * and starts one that clears the flag once throttleTime has passed.
 */
package com.beltezo.cloud.compose.dialog

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ThrottleClickComposed(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication?,
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val throttleTime: Long,
    private val onOperationBitClick: () -> Unit
) {

    @Composable
    operator fun invoke(composed: Modifier): Modifier {
        var clicked by remember { mutableStateOf(false) }
        val scope = rememberCoroutineScope()
        var job by remember { mutableStateOf<Job?>(null) }
        return composed.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClick = {
                if (enabledThrottle) {
                    // Clicks within throttleTime of the previous one are ignored and restart the wait.
                    if (!clicked) {
                        // For example, with throttleTime 500 and clicks at 0, 300 and 700 ms, only
                        // the 0 ms click fires, and the flag resets at 1200 ms.
                        onOperationBitClick()
                    }
                    clicked = true
                    // Without this cancel, an older timer could clear the flag while a newer
                    // click's wait is still running.
                    job?.cancel()
                    job = scope.launch {
                        if (clicked) {
                            delay(throttleTime)
                            clicked = false
                        }
                    }
                } else {
                    onOperationBitClick()
                }
            }
        )
    }
}
