/*
 * Decides whether a click reaches onClick, using a shared flag that a delayed coroutine clears.
 */
package com.beltezo.cloud.ui.invite.screen

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal fun throttleClick(
    enabledThrottle:Boolean,
    scope: CoroutineScope,
    clicked: MutableState<Boolean>,
    launched: MutableState<Job?>,
    throttleTime: Long,
    onClick: () -> Unit,
) {
    if (enabledThrottle) {
        if (!clicked.value) onClick()
        clicked.value = true
        // Cancelling the previous reset makes rapid taps extend the quiet period. For example,
        // with throttleTime 500, taps at 0 and 400 ms fire once, and the flag clears at 900 ms.
        launched.value?.cancel()
        launched.value = scope.launch {
            resetThrottleAfterDelay(throttleTime, clicked)
        }
    } else {
        onClick()
    }
}
