/*
 * Wraps a click callback as a no-argument function. When throttle is true, it calls onClick only
 * while the shared clicked flag is clear, then sets the flag and starts a coroutine in scope that
 * clears it after throttleTime.
 */
package com.beltezo.cloud.ui.calendar

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ThrottleAction(
    val throttle: Boolean,
    val scope: CoroutineScope,
    val clicked: MutableState<Boolean>,
    val job: MutableState<Job?>,
    val throttleTime: Long,
    val onClick: () -> Unit
) : Function0<Unit> {

    // Ignores repeated clicks until throttleTime has passed since the last one.
    fun handleClick() {
        if (throttle) {
            if (!ThrottleClick.isClicked(clicked)) {
                onClick.invoke()
            }
            ThrottleClick.setClicked(clicked, true)
            // Cancelling the previous timer restarts the window. With throttleTime 500, clicks at
            // 0 and 300 run onClick once, and the flag clears at 800, not 500.
            ThrottleClick.getJob(job)?.cancel()
            ThrottleClick.setJob(
                job, scope.launch {
                    if (ThrottleClick.isClicked(clicked)) {
                        delay(throttleTime)
                        ThrottleClick.setClicked(clicked, false)
                    }
                })
        } else {
            onClick.invoke()
        }
    }

    /**
     * Lets the instance be passed wherever a () -> Unit click handler is expected.
     */
    override fun invoke() {
        this.handleClick()
    }
}
