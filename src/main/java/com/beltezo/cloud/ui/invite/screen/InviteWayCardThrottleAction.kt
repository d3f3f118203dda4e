/*
 * Runs onClick on each click. With throttling on, it runs onClick only for the first click of a
 * burst, and every click restarts the window timer.
 */
package com.beltezo.cloud.ui.invite.screen

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class ThrottleAction(
    private val enabledThrottle: Boolean,
    private val scope: CoroutineScope,
    private val clicked: MutableState<Boolean>,
    private val job: MutableState<Job?>,
    private val throttleTime: Long,
    private val onClick: () -> Unit
) {
    fun click() {
        if (enabledThrottle) {
            if (!clicked.value) {
                onClick()
            }
            clicked.value = true
            // Cancelling and relaunching extends the window. With 300 ms, clicks at 0, 200 and 400
            // ms fire once, and clicks work again after 700 ms.
            job.value?.cancel()
            job.value = scope.launch {
                ThrottleDelay(
                    throttleTime,
                    clicked
                ).delayAndReset()
            }
        } else {
            onClick()
        }
    }
}
