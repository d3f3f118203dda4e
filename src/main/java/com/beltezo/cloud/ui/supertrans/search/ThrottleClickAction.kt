/*
 * Serves as the onClick lambda passed to clickable: with throttling off it forwards every click,
 * and with it on it forwards a click only if the shared clicked flag is down, then raises that
 * flag.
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
internal class ThrottleClickAction(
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
            if (!ThrottleClickModifier.isClicked(clicked)) {
                onClick()
            }
            ThrottleClickModifier.setClicked(clicked, true)
            // Dropping the previous timer lets only the newest one lower the flag; with
            // throttleTime 500, clicks at 0 and 400 ms fire once and unlock at 900.
            ThrottleClickModifier.getJob(jobState)?.cancel()
            ThrottleClickModifier.setJob(
                jobState,
                scope.launch {
                    ThrottleClickReset(throttleTime, clicked).run()
                }
            )
        } else {
            onClick()
        }
    }
}
