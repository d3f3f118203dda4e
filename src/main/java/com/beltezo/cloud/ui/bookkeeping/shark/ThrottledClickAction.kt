/*
 * Runs the amount-click action. With throttling on, it fires on the first tap and then ignores
 * taps until throttleTime passes with no further tap. The flag and the pending job live in
 * MutableStates owned by the caller.
 */
package com.beltezo.cloud.ui.bookkeeping.shark

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class ThrottledClickAction(
    private val enabledThrottle: Boolean,
    private val scope: CoroutineScope,
    private val clicked: MutableState<Boolean>,
    private val job: MutableState<Job?>,
    private val throttleTime: Long,
    private val focusManager: FocusManager,
    private val onAmountClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        if (enabledThrottle) {
            // 节流期间只响应第一次点击
            if (!clicked.value) {
                focusManager.clearFocus(force = false)
                onAmountClick.invoke()
            }

            clicked.value = true
            job.value?.cancel()

            // Every tap cancels the pending reset and starts a new one, so the window runs from
            // the last tap. For example, with throttleTime 500, taps at 0 and 300 fire once, and
            // tapping works again at 800.
            val newJob = scope.launch {
                if (clicked.value) {
                    delay(throttleTime)
                    clicked.value = false
                }
            }
            job.value = newJob
        } else {
            focusManager.clearFocus(force = false)
            onAmountClick.invoke()
        }
    }
}
