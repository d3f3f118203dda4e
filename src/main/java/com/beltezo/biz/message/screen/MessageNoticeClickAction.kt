/*
 * Uses the same throttled click handling as BookMessageNoticeClickAction, but calls a no-argument
 * onItemClick instead of sending an event.
 */
package com.beltezo.biz.message.screen

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

private class MessageNoticeClickAction(
    private val enabledThrottle: Boolean,
    private val scope: CoroutineScope,
    private val clicked: MutableState<Boolean>,
    private val job: MutableState<Job?>,
    private val throttleTime: Long,
    private val onItemClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        if (enabledThrottle) {
            if (!clicked.value) onItemClick()
            clicked.value = true
            // A click during the window is swallowed, yet it still cancels and relaunches the
            // reset. The window therefore stretches from the last click.
            job.value?.cancel()
            job.value = scope.launch {
                messageNoticeThrottleReset(throttleTime = throttleTime, clicked = clicked)
            }
        } else {
            onItemClick()
        }
    }
}
