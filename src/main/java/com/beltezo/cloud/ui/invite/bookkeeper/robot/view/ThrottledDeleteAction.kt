/*
 * Click handler that, on a tap, passes null to the slide-delete callback, sends Stop to the view
 * model and shows the delete bottom sheet on the outer coroutine scope. With throttling on, taps
 * within throttleTime of the previous tap only restart the timer and open nothing.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.robot.view

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState

import com.beltezo.cloud.ui.invite.bookkeeper.robot.RobotDetailIntent
import com.beltezo.cloud.ui.invite.bookkeeper.robot.RobotDetailViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 节流
 */
internal class ThrottledDeleteAction(
    private val enabledThrottle: Boolean,
    private val scope: CoroutineScope,
    private val clicked: MutableState<Boolean>,
    private val job: MutableState<Job?>,
    private val throttleTime: Long,
    private val updateSlideDeleteJobCardItem: (jobId: String?) -> Unit,
    private val viewModel: RobotDetailViewModel,
    private val coroutineScope: CoroutineScope,
    private val deleteSheetState: ModalBottomSheetState,
) : () -> Unit {

    override fun invoke() {
        if (enabledThrottle) {
            // Example with 300 ms: taps at 0 and 200 ms open the sheet once, and the window then
            // ends at 500 ms.
            if (!clicked.value) {
                updateSlideDeleteJobCardItem(null)
                viewModel.handleIntent(RobotDetailIntent.Stop)
                coroutineScope
                    .launch { deleteSheetState.show() }
            }
            clicked.value = true
            // Cancelling the pending reset keeps clicked true until throttleTime after the latest
            // tap.
            job.value?.cancel()
            job.value = scope
                .launch {
                    delay(throttleTime)
                    clicked.value = false
                }
        } else {
            updateSlideDeleteJobCardItem(null)
            viewModel.handleIntent(RobotDetailIntent.Stop)
            coroutineScope
                .launch { deleteSheetState.show() }
        }
    }

}
