package com.beltezo.account.ui.editphone

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal fun throttleClickAction(
    enabledThrottle: Boolean,
    clicked: MutableState<Boolean>,
    job: MutableState<Job?>,
    scope: CoroutineScope,
    throttleTime: Long,
    onClick: () -> Unit
) {
    if (enabledThrottle) {
        // Only the first click in a burst runs onClick.
        if (!clicked.value) {
            onClick()
        }
        clicked.value = true
        // Replacing the pending reset restarts the window from this click.
        job.value?.cancel()
        job.value = scope.launch {
            resetClickedAfterDelay(throttleTime, clicked)
        }
    } else {
        onClick()
    }
}
