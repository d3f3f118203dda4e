/*
 * Handles a job card tap by closing that card's slide-to-delete state when it is the one currently
 * shown. An optional throttle drops repeat taps. The clicked flag, timer job and shown job id live
 * in MutableState objects that the caller passes in, so any instances given the same states share
 * one throttle window and see the same open card.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.robot.view

import androidx.compose.runtime.MutableState
import com.beltezo.cloud.ui.robot.model.RobotJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private class JobCardItemThrottleClick(
    private val enabledThrottle: Boolean,
    private val scope: CoroutineScope,
    private val clicked: MutableState<Boolean>,
    private val job: MutableState<Job?>,
    private val throttleTime: Long,
    private val showSlideDeleteJobId: MutableState<String?>,
    private val robotJob: RobotJob,
    private val updateSlideDeleteJobCardItem: (String?) -> Unit
) : () -> Unit {
    override fun invoke() {
        if (enabledThrottle) {
            if (!clicked.value) {
                // The update is requested only when the shown id equals this card's jobId. Taps on
                // other cards, or taps while nothing is shown, change nothing.
                if (showSlideDeleteJobId.value == robotJob.jobId) {
                    updateSlideDeleteJobCardItem(null)
                }
            }
            clicked.value = true
            // Cancelling and relaunching the timer means each tap, even a dropped one, extends the
            // window by throttleTime.
            job.value?.cancel()
            job.value = scope.launch {
                if (clicked.value) {
                    delay(throttleTime)
                    clicked.value = false
                }
            }
        } else {
            if (showSlideDeleteJobId.value == robotJob.jobId) {
                updateSlideDeleteJobCardItem(null)
            }
        }
    }
}
