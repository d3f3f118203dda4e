/*
 * Click callback for list rows that either forwards every click or throttles them. Its flag and
 * job live in caller-owned MutableState, so the throttle window survives each composition creating
 * a new handler.
 */
package com.pritaro.ui.utils

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class ListItemThrottleHandler(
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
            // Cancelling the prior job restarts the window on every tap.
            throttleJob.value?.cancel()
            throttleJob.value = scope.launch {
                resetClicking(intervalMs, isClicking)
            }
        } else {
            onClick()
        }
    }
}
