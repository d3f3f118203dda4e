/*
 * Calls the view model's hurryUpReview on click. When throttling is on, the caller-owned clicked
 * flag and job state stop repeated taps inside the quiet window from calling it again.
 */
package com.beltezo.cloud.ui.invite.screen

import androidx.compose.runtime.MutableState
import com.beltezo.cloud.ui.invite.vm.AcceptInviteVM
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 加账本-审核-去抖点击动作
 *
 */
class InviteByReviewClickAction(
    private val enabledThrottle: Boolean,
    private val scope: CoroutineScope,
    private val clicked: MutableState<Boolean>,
    private val job: MutableState<Job?>,
    private val throttleTime: Long,
    private val vm: AcceptInviteVM,
) : () -> Unit {
    override fun invoke() {
        if (enabledThrottle) {
            // Only a tap that comes while the flag is clear reaches the view model. Later taps
            // only extend the window.
            if (!clicked.value) {
                vm.hurryUpReview()
            }
            clicked.value = true
            // Each tap cancels the pending reset and starts a new one. With throttleTime 500, taps
            // at 0, 300 and 700 ms give one call, and the flag clears at 1200 ms.
            job.value?.cancel()
            job.value = scope.launch {
                if (clicked.value) {
                    delay(throttleTime)
                    clicked.value = false
                }
            }
        } else {
            vm.hurryUpReview()
        }
    }
}
