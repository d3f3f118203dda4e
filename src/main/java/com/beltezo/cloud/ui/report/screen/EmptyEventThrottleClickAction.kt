/*
 * Builds a click callback that emits the view model's empty event, optionally throttled through a
 * shared click flag and a reset job kept in Compose state.
 */
package com.beltezo.cloud.ui.report.screen

import androidx.compose.runtime.MutableState
import com.beltezo.cloud.ui.report.vm.CloudReportPreviewVM
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// Ignores repeated clicks until the throttle time has passed since the last one.
internal fun throttleClickAction(
    enabledThrottle: Boolean,
    scope: CoroutineScope,
    clicked: MutableState<Boolean>,
    job: MutableState<Job?>,
    throttleTime: Long,
    vm: CloudReportPreviewVM,
): () -> Unit = {
    if (enabledThrottle) {
        // Only the first click of a burst emits; later clicks inside the window just extend it.
        if (!clicked.value) {
            vm.emitEmptyEvent()
        }
        clicked.value = true
        // Cancelling the pending reset restarts the window from this click, so clicks at 0 and 300
        // ms with a 500 ms throttle keep clicked true until 800 ms.
        job.value?.cancel()
        job.value = scope.launch { resetClickedAfter(throttleTime, clicked) }
    } else {
        // With throttling off, every click emits.
        vm.emitEmptyEvent()
    }
}
