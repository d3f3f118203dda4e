/*
 * Click callback behind ThrottleClickModifier, using the same throttle logic as the other
 * handlers.
 */
package com.pritaro.ui.utils

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class ThrottleClickHandler(
    private val throttled: Boolean,
    private val onClick: () -> Unit,
    private val scope: CoroutineScope,
    private val isClicking: MutableState<Boolean>,
    private val throttleJob: MutableState<Job?>,
    private val intervalMs: Long,
) : () -> Unit {
    override fun invoke() {
        if (throttled) {
            if (!isClicking.value) {
                onClick()
            }
            isClicking.value = true
            throttleJob.value?.cancel()
            // The job is stored in throttleJob so the next tap can cancel it before launching its
            // own. intervalMs and isClicking are handed to resetClicking.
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
