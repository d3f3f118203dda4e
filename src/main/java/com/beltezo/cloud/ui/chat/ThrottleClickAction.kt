/*
 * When throttled, runs a click action at most once per throttle window; otherwise it runs on every
 * click. The clicked flag and the pending reset job live in MutableState handed in from outside,
 * so they outlive this object. ThrottleClickModifier builds a new instance each time throttleClick
 * runs.
 */
package com.beltezo.cloud.ui.chat

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ThrottleClickAction(
    private val throttled: Boolean,
    private val scope: CoroutineScope,
    private val clickedState: MutableState<Boolean>,
    private val jobState: MutableState<Job?>,
    private val throttleTime: Long,
    private val action: () -> Unit,
) : () -> Unit {

    // Clicks inside the throttle window are dropped and restart the window
    fun onClick() {
        if (throttled) {
            var clicked = ThrottleClickModifier.isClicked(clickedState)
            val shouldRun = !clicked
            if (shouldRun) {
                action()
            }

            // Every throttled click sets the flag, including one whose action was dropped.
            ThrottleClickModifier.setClicked(clickedState, true)
            var job = ThrottleClickModifier.getJob(jobState)
            if (job != null) {
                // Cancelling the earlier reset stops it from clearing the flag early. For example,
                // with throttleTime 500, clicks at 0 and 300 run the action once, and the flag
                // clears at 800.
                job.cancel()
            }
            val newJob = scope.launch {
                clicked = ThrottleClickModifier.isClicked(clickedState)
                if (clicked) {
                    delay(throttleTime)
                    ThrottleClickModifier.setClicked(clickedState, false)
                }
            }

            ThrottleClickModifier.setJob(jobState, newJob)
        } else {
            action()
        }
    }

    override fun invoke() {
        onClick()
    }
}
