/*
 * Wraps a Modifier in a click handler that, with throttling on, calls the callback only for the
 * first click of a burst. Invoke must run inside composition, as it remembers a clicked flag and
 * the pending reset job across recompositions. Each click cancels the previous reset job and
 * launches one that clears the flag after throttleTime.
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

class ThrottleClickCenterComposed(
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
                        // With throttleTime 500 and clicks at 0, 300 and 700 ms, only the click at
                        // 0 fires, and the flag clears at 1200 ms.
                        onOperationBitClick()
                    }
                    clicked = true
                    // Cancelling the old reset stops an earlier timer from clearing the flag
                    // during a later click's wait.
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
