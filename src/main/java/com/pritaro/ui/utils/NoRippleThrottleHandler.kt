/*
 * Click callback for the no-ripple modifier: when throttled, only a tap arriving while isClicking
 * is false runs onClick, and every tap restarts the reset job.
 */
package com.pritaro.ui.utils

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Stateful click handler without ripple:
 * - same throttle state machine as [RippleThrottleHandler]
 */
internal class NoRippleThrottleHandler(
    private val throttled: Boolean,
    private val scope: CoroutineScope,
    private val isClicking: MutableState<Boolean>,
    private val throttleJob: MutableState<Job?>,
    private val intervalMs: Long,
    private val onClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        if (throttled) {
            if (!isClicking.value) {
                onClick()
            }
            isClicking.value = true
            throttleJob.value?.cancel()
            // Example: taps at 0 and 100 ms. The first calls onClick and launches job A. The
            // second skips onClick, cancels A and launches B, so only B can reset the flag.
            throttleJob.value = scope.launch {
                resetClicking(
                    delayTime = intervalMs,
                    state = isClicking
                )
            }
        } else {
            onClick()
        }
    }
}
