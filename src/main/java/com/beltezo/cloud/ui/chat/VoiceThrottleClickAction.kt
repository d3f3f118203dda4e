/*
 * Applies the same throttling as ThrottleClickAction. When throttled, the action runs only if the
 * shared clicked flag is false. Every click sets the flag, cancels the pending reset job and
 * starts a new one that clears the flag after throttleTime, so the window restarts on each click.
 */
package com.beltezo.cloud.ui.chat

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class VoiceThrottleClickAction(
    private val throttled: Boolean,
    private val scope: CoroutineScope,
    private val clickedState: MutableState<Boolean>,
    private val jobState: MutableState<Job?>,
    private val throttleTime: Long,
    private val action: () -> Unit,
) : () -> Unit {

    /**
     * Without throttling, the action runs on each click and neither state is read or written.
     */
    fun onClick() {
        if (throttled) {
            var clicked = ThrottleClickModifier.isClicked(clickedState)
            val shouldRun = !clicked
            if (shouldRun) {
                action()
            }

            ThrottleClickModifier.setClicked(clickedState, true)
            var job = ThrottleClickModifier.getJob(jobState)
            if (job != null) {
                job.cancel()
            }
            val newJob = scope.launch {
                // Reads the flag when the coroutine starts; the click has just set it, so it is
                // normally true and the delay runs.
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
