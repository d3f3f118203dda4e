/*
 * Click handler that sends a MessageItemEvent carrying the id. When throttling is enabled, it uses
 * shared clicked and job states.
 */
package com.beltezo.biz.message.screen

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.MessageItemEvent

internal class BookMessageNoticeClickAction(
    private val enabledThrottle: Boolean,
    private val scope: CoroutineScope,
    private val clicked: MutableState<Boolean>,
    private val job: MutableState<Job?>,
    private val throttleTime: Long,
    private val onItemClick: (MessageItemEvent) -> Unit,
    private val id: String
) : () -> Unit {
    override fun invoke() {
        if (enabledThrottle) {
            // Only the first click after a reset fires. For example, with throttleTime 500, taps
            // at 0, 300 and 700 ms fire once.
            if (!clicked.value) onItemClick(MessageItemEvent(3, id))
            clicked.value = true
            // Cancelling the pending reset makes the quiet window run from the latest click.
            job.value?.cancel()
            job.value = scope.launch {
                bookMessageNoticeThrottleReset(throttleTime, clicked)
            }
        } else {
            onItemClick(MessageItemEvent(3, id))
        }
    }
}
