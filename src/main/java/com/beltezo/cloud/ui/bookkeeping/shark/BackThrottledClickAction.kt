/*
 * Wraps a back callback as a click handler that, with throttling on, fires once and then ignores
 * clicks until throttleTime passes with no further click.
 */
package com.beltezo.cloud.ui.bookkeeping.shark

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

private class ThrottledClickAction(
    private val enabledThrottle: Boolean,
    private val scope: CoroutineScope,
    private val clicked: MutableState<Boolean>,
    private val job: MutableState<Job?>,
    private val throttleTime: Long,
    private val onBack: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (enabledThrottle) {
            if (!clicked.value) {
                onBack()
            }
            clicked.value = true
            // Cancelling the pending reset restarts the window: at 500 ms, clicks at 0 and 300
            // fire once, and clicks re-enable at 800.
            job.value?.cancel()
            job.value = scope.launch {
                throttleClickReset(throttleTime, clicked)
            }
        } else {
            onBack()
        }
    }
}
