/*
 * Builds a click handler that opens a modal bottom sheet. With throttling on, it coordinates
 * through the clicked flag and job held by the caller. The sheet opens on scopeInlined, while the
 * reset runs on scope.
 */
package com.beltezo.account.ui.editphone

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// Opens the sheet only on the first click within the throttle window; each click restarts the reset timer.
internal fun ThrottledClick(
    enabledThrottle: Boolean,
    scope: CoroutineScope,
    clicked: MutableState<Boolean>,
    job: MutableState<Job?>,
    throttle: Long,
    scopeInlined: CoroutineScope,
    sheetState: ModalBottomSheetState
): () -> Unit {
    return {
        if (enabledThrottle) {
            if (!clicked.value) {
                scopeInlined.launch {
                    showBottomSheet(sheetState)
                }
            }
            // This is set only after the check, so the first click sees false and opens the sheet.
            clicked.value = true
            // Cancelling the previous job leaves at most one pending reset per handler.
            job.value?.cancel()
            job.value = scope.launch {
                resetClickedAfterDelay(throttle, clicked)
            }
        } else {
            // Without throttling, every click launches its own call to show the sheet.
            scopeInlined.launch {
                showBottomSheet(sheetState)
            }
        }
    }
}
