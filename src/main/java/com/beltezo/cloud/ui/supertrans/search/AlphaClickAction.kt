/*
 * Wraps a click callback as a plain function for clickable. With throttling on, onClick fires only
 * while the shared clicked flag is false, and every click raises the flag and restarts the timer
 * that lowers it.
 */
package com.beltezo.cloud.ui.supertrans.search

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Click handler that, when throttling, only forwards the first click and
 * restarts the reset timer on every click.
 */
internal class AlphaClickAction(
    private val shouldThrottle: Boolean,
    private val scope: CoroutineScope,
    private val clicked: MutableState<Boolean>,
    private val jobState: MutableState<Job?>,
    private val throttleTime: Long,
    private val onClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        handleClick()
    }

    private fun handleClick() {
        if (shouldThrottle) {
            if (!AlphaClickModifier.isClicked(clicked)) {
                onClick()
            }
            AlphaClickModifier.setClicked(clicked, true)
            // Cancelling the old reset first keeps an earlier timer from lowering the flag early:
            // with a 500 ms throttle, clicks at 0, 300 and 700 ms fire once and the flag clears at
            // 1200.
            AlphaClickModifier.getJob(jobState)?.cancel()
            AlphaClickModifier.setJob(
                jobState,
                scope.launch {
                    AlphaClickReset(throttleTime, clicked).run()
                }
            )
        } else {
            onClick()
        }
    }
}
