/*
 * Acts as a click callback. With throttling on, it runs onClick only when no earlier click is
 * still inside the durationMs window. Every click, including an ignored one, sets busy and
 * restarts the job that clears it.
 */
package com.beltezo.biz.home.user

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class ThrottledClickAction(
    private val throttle: Boolean,
    private val scope: CoroutineScope,
    private val busy: MutableState<Boolean>,
    private val jobState: MutableState<Job?>,
    private val durationMs: Long,
    private val onClick: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        runThrottledClick()
    }

    private fun runThrottledClick() {
        // With throttling off, every click runs onClick and busy is never touched.
        if (!throttle) {
            onClick()
            return
        }

        if (!busy.read()) {
            onClick()
        }

        busy.write(true)
        // Example: with 300 ms, clicks at 0 and 200 ms run only the first, and the window closes
        // at 500 ms.
        jobState.read()?.cancel()
        // Clicks are ignored until the throttle window has passed.
        val nextJob = scope.launch {
            delay(durationMs)
            busy.write(false)
        }
        jobState.write(nextJob)
    }
}

private fun MutableState<Boolean>.read(): Boolean = value
private fun MutableState<Boolean>.write(value: Boolean) {
    this.value = value
}

private fun MutableState<Job?>.read(): Job? = value
private fun MutableState<Job?>.write(value: Job?) {
    this.value = value
}
