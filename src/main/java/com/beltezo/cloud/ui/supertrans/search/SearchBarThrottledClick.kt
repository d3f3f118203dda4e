/*
 * Builds a click modifier that passes an empty string to onValueChange, with an optional throttle
 * lasting throttleTime milliseconds. The clicked flag and the reset job are remembered across
 * recompositions. The scope comes from rememberCoroutineScope, so a pending reset is cancelled
 * when the caller leaves composition.
 */
package com.beltezo.cloud.ui.supertrans.search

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

class SearchBarThrottledClick(
    private val source: MutableInteractionSource,
    private val indication: Indication,
    private val enabled: Boolean,
    private val throttle: Boolean,
    private val throttleTime: Long,
    private val onValueChange: (value: String) -> Unit
) {
    /**
     * This is a member extension, so it must be called from composition with an instance in scope,
     * for example inside with(instance) { Modifier.throttleClick() }.
     */
    @Composable
    fun Modifier.throttleClick(): Modifier {
        var clicked by remember { mutableStateOf(false) }
        val scope = rememberCoroutineScope()
        var job by remember { mutableStateOf<Job?>(null) }
        return clickable(
            interactionSource = source,
            indication = indication,
            enabled = enabled) {
            if (throttle) {
                // Only the first click within the throttle window is delivered
                if (!clicked) {
                    onValueChange("")
                }
                clicked = true
                // Restarting the reset on every click keeps suppressing clicks that come in quick
                // succession. With throttleTime 500, clicks at 0 and 300 ms deliver once, and the
                // flag clears at 800 ms.
                job?.cancel()
                job = scope.launch {
                    if (clicked) {
                        delay(throttleTime)
                        clicked = false
                    }
                }
            } else {
                // Without throttling, every click passes the empty string.
                onValueChange("")
            }
        }
    }
}
