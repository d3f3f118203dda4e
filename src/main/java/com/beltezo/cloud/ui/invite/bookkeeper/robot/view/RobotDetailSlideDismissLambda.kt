/*
 * Clears the swiped-open job card and, unless the start-up sheet is already visible, sends the
 * Retry intent and opens that sheet.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.robot.view

import androidx.compose.material.ModalBottomSheetState
import com.beltezo.cloud.ui.invite.bookkeeper.robot.RobotDetailIntent
import com.beltezo.cloud.ui.invite.bookkeeper.robot.RobotDetailViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class RobotDetailSlideDismissLambda(
    private val updateSlideDeleteJobCardItem: (jobId: String?) -> Unit,
    private val startUpSheetState: ModalBottomSheetState,
    private val viewModel: RobotDetailViewModel,
    private val coroutineScope: CoroutineScope
) : (String) -> Unit {
    override fun invoke(jobId: String) {
        updateSlideDeleteJobCardItem(null)
        // The visibility check stops repeated calls from resending Retry or relaunching show()
        // while the sheet is up.
        if (!startUpSheetState.isVisible) {
            viewModel.handleIntent(RobotDetailIntent.Retry)
            // show() suspends, so it runs in a coroutine after Retry has been sent synchronously.
            coroutineScope.launch {
                startUpSheetState.show()
            }
        }
    }
}
