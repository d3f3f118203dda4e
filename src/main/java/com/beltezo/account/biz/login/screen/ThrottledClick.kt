/*
 * Click handler for ThrottleClickFactory: with gate on, it runs action only while clicked is
 * false, then marks clicked and restarts the throttleReset timer; with gate off, every click runs
 * action.
 */
package com.beltezo.account.biz.login.screen

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class ThrottledClick(
    private val gate: Boolean,
    private val coroutineScope: CoroutineScope,
    private val clicked: MutableState<Boolean>,
    private val job: MutableState<Job?>,
    private val throttleTime: Long,
    private val action: () -> Unit,
): () -> Unit {
    override fun invoke() {
        if (gate) {
            val isClicked = clicked.value
            if (!isClicked) {
                action.invoke()
            }
            clicked.value = true
            // Each click, even a swallowed one, pushes the unlock time to throttleTime after
            // itself.
            job.value?.cancel()
            job.value = coroutineScope.launch {
                throttleReset(throttleTime, clicked = clicked)
            }
        } else {
            action.invoke()
        }
    }
}
