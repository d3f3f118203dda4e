/*
 * Click callback for the ripple modifier. Throttling is fixed at construction, so a false value
 * forwards every tap to onClick.
 */
package com.pritaro.ui.utils

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Stateful click handler with ripple:
 * - pass-through mode when not throttled
 * - debounce window mode when throttled
 */
internal class RippleThrottleHandler(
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
            // The flag is set even when onClick was skipped, so repeated taps keep it raised. The
            // old job is cancelled so that only the newest launched job can reset it.
            isClicking.value = true
            throttleJob.value?.cancel()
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
