/*
 * LaunchedEffect block for the toolbar throttle: when the clicked flag is true, it waits
 * throttleTime milliseconds and then flips the flag back.
 */
package com.ixterio.cometengine.ui.screen

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class ToolBarThrottleAlphaEffect(
    private val throttleTime: Long,
    private val clicked: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        if (clicked.value) {
            delay(timeMillis = throttleTime)
            // This change re-enables the click and restarts the effect keyed on the flag.
            clicked.value = !clicked.value
        }
    }
}
