/*
 * Wraps clickable so that, with throttling on, a tap runs navEvent and any further taps within
 * throttleTime milliseconds of the latest tap are dropped. A remembered flag blocks calls, and a
 * coroutine in the composition's scope clears it after the delay; each tap cancels the pending job
 * and restarts the wait.
 */
package com.beltezo.cloud.ui.arrears.fragment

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

private fun Modifier.noRippleThrottleClickable(
    interactionSource: MutableInteractionSource,
    indication: Indication,
    enabled: Boolean,
    enabledThrottle: Boolean,
    throttleTime: Long,
    navEvent: () -> Unit,
): Modifier = composed {
    // composed keeps this flag per call site, so it survives recomposition.
    var throttleBlock by remember {
        mutableStateOf(false)
    }
    val scope = rememberCoroutineScope()
    var throttleJob by remember {
        mutableStateOf<Job?>(null)
    }
    this
        .clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled
        ) {
            if (enabledThrottle) {
                if (!throttleBlock) {
                    navEvent.invoke()
                }
                //去抖
                throttleBlock = true
                //限流
                throttleJob?.cancel()
                // Example: taps at 0 and 300 ms with throttleTime 500 run navEvent once, and the
                // flag clears at 800 ms.
                throttleJob = scope.launch {
                    if (throttleBlock) {
                        delay(throttleTime)
                        throttleBlock = false
                    }
                }
            } else {
                // Without throttling, every enabled click runs navEvent.
                navEvent.invoke()
            }
        }
}
