/*
 * When throttling is enabled, marks clicked true and starts a coroutine that clears it after
 * throttleTime; otherwise it does nothing.
 */
package com.beltezo.cloud.ui.navigation

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ThrottleClickAction(
    private val enabledThrottle: Boolean,
    private val scope: CoroutineScope,
    private val clicked: MutableState<Boolean>,
    private val job: MutableState<Job?>,
    private val throttleTime: Long,
) : () -> Unit {
    override fun invoke() {
        if (!enabledThrottle) return else {
            val isClicked = clicked.value
            clicked.value = true
            // Cancelling the earlier job restarts the window, so clicked stays true until
            // throttleTime after the last click.
            job.value?.cancel()
            job.value = scope.launch {
                resetClickedAfterDelay(clicked, throttleTime)
            }
        }
    }
}
