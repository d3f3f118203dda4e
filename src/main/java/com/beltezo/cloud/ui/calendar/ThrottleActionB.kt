/*
 * Turns a click callback into a no-argument function that drops repeat clicks when throttle is
 * true. The clicked flag and timer job go through ThrottleClickB, and each click relaunches a
 * coroutine in scope that resets the flag after throttleTime.
 */
package com.beltezo.cloud.ui.calendar

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ThrottleActionB(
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
            if (!ThrottleClickB.isClicked(clicked)) {
                onClick.invoke()
            }
            ThrottleClickB.setClicked(clicked, true)
            // The pending reset is cancelled before a new one starts. With throttleTime 300,
            // clicks at 0 and 200 fire once, and the flag resets at 500.
            ThrottleClickB.getJob(job)?.cancel()
            ThrottleClickB.setJob(
                job, scope.launch {
                    if (ThrottleClickB.isClicked(clicked)) {
                        delay(throttleTime)
                        ThrottleClickB.setClicked(clicked, false)
                    }
                })
        } else {
            onClick.invoke()
        }
    }

    /**
     * Delegates, so the object can be used directly as a click lambda.
     */
    override fun invoke() {
        this.handleClick()
    }
}
