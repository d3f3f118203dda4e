/*
 * Wraps a modifier in a clickable that runs closeBtnClick, optionally dropping repeat clicks for
 * throttleTime milliseconds. The class only holds configuration; invoke must run inside
 * composition, where it remembers the throttle flag, the timer job and a coroutine scope for that
 * call site.
 */
package com.ixterio.library.advance.dialog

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

/**
 * Clickable modifier for the close button that can ignore repeated clicks
 * within [throttleTime] milliseconds.
 */
class NoRippleClickableModifier(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication?,
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val throttleTime: Long,
    private val closeBtnClick: () -> Unit
) {
    /**
     * Each call position in the composition gets its own remembered throttle state, so two places
     * using one instance throttle independently.
     */
    @Composable
    operator fun invoke(
        modifier: Modifier
    ): Modifier {
        var throttled by remember { mutableStateOf(false) }
        val coroutineScope = rememberCoroutineScope()
        var throttleJob by remember { mutableStateOf<Job?>(null) }

        return modifier.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClick = {
                if (!enabledThrottle) {
                    // With throttling off, every click reaches the callback.
                    closeBtnClick()
                } else if (!throttled) {
                    // block further clicks until the throttle time has passed
                    throttled = true
                    closeBtnClick()
                    // Cancels any earlier timer so only one pending delay can reset the flag.
                    throttleJob?.cancel()
                    throttleJob = coroutineScope.launch {
                        // With throttleTime 500, clicks at 0 ms and 300 ms give one callback, and
                        // a click at 600 ms is accepted again.
                        delay(throttleTime)
                        throttled = false
                    }
                }
            }
        )
    }
}
