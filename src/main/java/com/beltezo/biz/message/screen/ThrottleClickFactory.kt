/*
 * Gives clicks the same restart-on-tap throttle, with the caller choosing the interaction source,
 * indication and window length. The flag and job are remembered directly in invoke, not inside
 * composed.
 */
package com.beltezo.biz.message.screen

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
 * 节流点击：throttleTime 内的重复点击不再触发事件，每次点击都会重新计时
 */
class ThrottleClickFactory(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication?,
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val throttleTime: Long,
    private val rightIconEvent: () -> Unit
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // Remembered per call site of invoke, so each place that uses this modifier keeps its own
        // flag and job.
        var clicked by remember { mutableStateOf(false) }
        val coroutineScope = rememberCoroutineScope()
        var throttleJob by remember { mutableStateOf<Job?>(null) }
        return modifier.clickable(
            indication = indication,
            enabled = enabled,
            interactionSource = interactionSource,
            onClick = {
                if (enabledThrottle) {
                    if (!clicked) {
                        rightIconEvent()
                    }
                    clicked = true
                    // Cancelling before relaunching makes every tap restart the window. With
                    // throttleTime 500 and taps at 0 and 400 ms, only the first fires and the flag
                    // clears at 900 ms.
                    throttleJob?.cancel()
                    throttleJob = coroutineScope.launch {
                        if (clicked) {
                            // A zero or negative throttleTime returns at once. Taps are still
                            // swallowed until this job gets to run.
                            delay(throttleTime)
                            clicked = false
                        }
                    }
                } else {
                    // Unthrottled taps fire every time, even during a window left open by an
                    // earlier throttled tap.
                    rightIconEvent()
                }
            }
        )
    }

}
