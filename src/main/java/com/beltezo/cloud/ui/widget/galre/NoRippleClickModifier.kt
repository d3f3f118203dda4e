/*
 * Wraps Compose clickable with a caller-supplied interaction source and indication, and can
 * throttle taps: when enabledThrottle is set, the first tap runs onClick and later taps are
 * swallowed until throttleTime milliseconds pass with no further tap. noRippleClick must run
 * during composition because it remembers its state.
 */
package com.beltezo.cloud.ui.widget.galre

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

class NoRippleClickModifier(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication?,
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val throttleTime: Long,
    private val onClick: () -> Unit,
) {
    @Suppress("ModifierFactoryUnreferencedReceiver")
    @Composable
    fun Modifier.noRippleClick(): Modifier {
        // Remembered across recompositions; true while taps are being swallowed.
        val clicked = remember { mutableStateOf(false) }
        val coroutineScope = rememberCoroutineScope()
        // Holds the pending reset timer so that a new tap can cancel it.
        val job = remember { mutableStateOf<Job?>(null) }
        return this.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClick = {
                if (enabledThrottle) {
                    if (!clicked.value) {
                        onClick()
                    }
                    clicked.value = true
                    // Cancelling restarts the quiet period: with throttleTime 500 and taps at 0,
                    // 300 and 700 ms, only the first tap runs and taps reach onClick again from
                    // 1200 ms.
                    job.value?.cancel()
                    job.value = coroutineScope.launch {
                        if (clicked.value) {
                            delay(throttleTime)
                            clicked.value = false
                        }
                    }
                } else {
                    // Without throttling, every tap reaches onClick directly.
                    onClick()
                }
            }
        )
    }
}
