/*
 * Applies the same throttling as throttleClick, but the action is always the view model's expiry
 * picker and the reset goes through resetNoRippleThrottleAfterDelay.
 */
package com.beltezo.cloud.ui.invite.screen

import androidx.compose.runtime.MutableState
import com.beltezo.cloud.ui.invite.vm.InviteMemberVM
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal fun noRippleThrottleClick(
    enabledThrottle:Boolean,
    scope: CoroutineScope,
    clicked: MutableState<Boolean>,
    launched: MutableState<Job?>,
    throttleTime: Long,
    vm:InviteMemberVM
) {
    if (enabledThrottle) {
        // Only the first tap in a window opens the picker, and later taps only restart the reset
        // timer.
        if (!clicked.value) vm.showExpirePicker()
        clicked.value = true
        launched.value?.cancel()
        launched.value = scope.launch {
            resetNoRippleThrottleAfterDelay(throttleTime, clicked)
        }
    } else {
        vm.showExpirePicker()
    }
}
