/*
 * Makes a clickable Modifier that flips the caller-owned visibleState and passes the new value to
 * onFold, optionally throttled. The lock flag and pending unlock job are remembered per call site
 * and run in the composition's scope, so invoke must be called during composition.
 */
package com.beltezo.cloud.ui.sealingaccount.screen

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class SelectedInfoItemThrottleClick(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication?,
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val throttleTime: Long,
    private val onFold:(Boolean)->Unit,
    private val visibleState: MutableState<Boolean>
) {

    @Composable
    operator fun invoke(composed: Modifier):  Modifier  {
        // Lock flag: set by every throttled click and cleared only by the unlock job; remembering
        // it keeps it across recompositions.
        var clicked by remember { mutableStateOf(false) }
        val scope = rememberCoroutineScope()
        // Keeps the pending unlock job so a later click can cancel it and restart the wait.
        var job: Job? by remember { mutableStateOf(null) }
        return composed.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClick = {
                if (enabledThrottle) {
                    // Repeated clicks are ignored until throttleTime has passed since the last one
                    if (!clicked) {
                        // Flip first, so onFold always receives the value after the toggle.
                        visibleState.value = !visibleState.value
                        onFold(visibleState.value)
                    }
                    clicked = true
                    // Cancelling restarts the window from this click: with throttleTime 500,
                    // clicks at 0, 300 and 900 ms toggle at 0, ignore 300 (unlock moves to 800)
                    // and toggle at 900.
                    job?.cancel()
                    job = scope.launch {
                        if (clicked) {
                            delay(throttleTime)
                            clicked = false
                        }
                    }
                } else {
                    // Every click toggles here, so a fast double tap puts the value back where it
                    // started.
                    visibleState.value = !visibleState.value
                    onFold(visibleState.value)
                }
            }
        )
    }
}
