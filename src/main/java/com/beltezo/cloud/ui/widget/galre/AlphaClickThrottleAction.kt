/*
 * Click callback with the same throttle logic as AlphaClickModifier, but the caller supplies the
 * scope, the flag and the job state, so several actions given that state share one throttle
 * window.
 */
package com.beltezo.cloud.ui.widget.galre

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AlphaClickThrottleAction(
    private val enabledThrottle: Boolean,
    private val onClick: () -> Unit,
    private val scope: CoroutineScope,
    private val clicked: MutableState<Boolean>,
    private val job: MutableState<Job?>,
    private val throttleTime: Long
) : () -> Unit {
    override fun invoke() {
        if (enabledThrottle) {
            if (!clicked.value) {
                onClick()
            }
            clicked.value = true
            // Restarting the reset timer means steady clicking keeps being dropped.
            job.value?.cancel()
            job.value = scope.launch {
                if (clicked.value) {
                    delay(timeMillis = throttleTime)
                    clicked.value = false
                }
            }
        } else {
            onClick()
        }
    }
}
