/*
 * Wraps a close callback so that, with throttling on, only the first click of a burst reaches it.
 * The clicked flag and the pending reset job live in the caller's MutableState holders, so they
 * persist between invocations.
 */
package com.ixterio.library.advance.dialog

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * CloseClickAction.
 *
 * Click action of the close button. With [enabledThrottle], further clicks are
 * ignored until [throttleTime] ms have passed since the last one.
 */
class CloseClickAction(
    private val enabledThrottle: Boolean,
    private val scope: CoroutineScope,
    private val clicked: MutableState<Boolean>,
    private val job: MutableState<Job?>,
    private val throttleTime: Long,
    private val closeBtnClick: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (enabledThrottle) {
            val clickedState = clicked.value
            if (!clickedState) {
                closeBtnClick()
            }
            clicked.value = true
            // Cancelling the previous reset restarts the window on every click. With throttleTime
            // 500 and clicks at 0, 300 and 700 ms, only the first fires, and the flag clears at
            // 1200 ms.
            job.value?.cancel()
            val jobState = scope.launch {
                if (clicked.value) {
                    delay(throttleTime)
                    clicked.value = false
                }
            }
            job.value = jobState
        } else {
            closeBtnClick()
        }
    }
}
