/*
 * Emits the customer-service SaveEvent (id 4) when invoked, optionally throttled. The throttle
 * state lives in the MutableState objects the caller passes in, so instances built on the same
 * clicked and job states share one window.
 */
package com.beltezo.cloud.compose.setting

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.SaveEvent

/**
 * Click handler of the customer service entry; with throttling enabled, clicks are
 * ignored until [throttleTime] ms after the last one.
 */
class CustomerServiceClickAction(
    private val enabledThrottle: Boolean,
    private val scope: CoroutineScope,
    private val clicked: MutableState<Boolean>,
    private val job: MutableState<Job?>,
    private val throttleTime: Long,
    private val onItemClick: ((SaveEvent) -> Unit)
) : Function0<Unit> {
    override fun invoke() {
        if (enabledThrottle) {
            // Emits only when no window is open; the flag stays true until throttleTime ms pass
            // with no further call.
            if (!clicked.value) {
                onItemClick.invoke(
                    SaveEvent(
                        id = 4,
                        title = "客服入口"
                    )
                )
            }
            clicked.value = true
            // Each call cancels the previous reset job before launching a new one on scope, so the
            // window is measured from the latest call.
            job.value?.cancel()
            job.value = scope.launch {
                if (clicked.value) {
                    delay(throttleTime)
                    clicked.value = false
                }
            }
        } else {
            onItemClick.invoke(
                SaveEvent(
                    id = 4,
                    title = "客服入口"
                )
            )
        }
    }
}
