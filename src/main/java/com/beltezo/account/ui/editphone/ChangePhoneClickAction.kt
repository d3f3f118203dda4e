/*
 * Runs onClick for a tap with the same optional throttle as the captcha action: with throttling
 * on, only a tap made while clicked is false calls onClick, and every tap restarts the timer that
 * clears clicked after throttleTime.
 */
package com.beltezo.account.ui.editphone

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class ChangePhoneClickAction(
    private val enabledThrottle: Boolean,
    private val scope: CoroutineScope,
    private val clicked: MutableState<Boolean>,
    private val job: MutableState<Job?>,
    private val throttleTime: Long,
    private val onClick: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (enabledThrottle) {
            if (!clicked.value) {
                onClick()
            }

            clicked.value = true
            job.value?.cancel()
            job.value = scope.launch {
                resetClickedAfterThrottle(throttleTime, clicked)
            }
        } else {
            onClick()
        }
    }
}
