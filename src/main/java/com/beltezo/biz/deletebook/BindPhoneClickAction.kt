/*
 * Click handler that reports event 9 with the bind-phone status flag. With throttling on, the
 * shared clicked flag blocks repeat events until throttleTime passes with no further click.
 */
package com.beltezo.biz.deletebook

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.EventData

/**
 * 绑定手机号事件
 */
class BindPhoneClickAction(
    private val enabledThrottle: Boolean,
    private val scope: CoroutineScope,
    private val clicked: MutableState<Boolean>,
    private val job: MutableState<Job?>,
    private val throttleTime: Long,
    private val onEvent: (EventData) -> Unit,
    private val isBindPhoneStatus: Boolean
) : Function0<Unit> {
    override fun invoke() {
        if (enabledThrottle) {
            if (!clicked.value) {
                onEvent(EventData(9, isBindPhoneStatus))
            }
            clicked.value = true
            // Cancelling the pending reset restarts the wait on every click. For example, with
            // throttleTime 500 and clicks at 0 and 400 ms, only one event fires and the flag
            // clears at 900 ms.
            job.value?.cancel()
            job.value = scope.launch {
                if (clicked.value) {
                    delay(throttleTime)
                    clicked.value = false
                }
            }
        } else {
            // Without throttling, every click reports the event.
            onEvent(EventData(9, isBindPhoneStatus))
        }

        return
    }
}
