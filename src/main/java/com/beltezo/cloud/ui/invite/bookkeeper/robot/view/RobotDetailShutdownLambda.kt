/*
 * Handles a shutdown request: it clears any swiped-open job card, sends the Pause intent to the
 * view model, then opens the shutdown bottom sheet.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.robot.view

import androidx.compose.material.ModalBottomSheetState
import com.beltezo.cloud.ui.invite.bookkeeper.robot.RobotDetailIntent
import com.beltezo.cloud.ui.invite.bookkeeper.robot.RobotDetailViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class RobotDetailShutdownLambda(
    private val `$updateSlideDeleteJobCardItem`: (jobId: String?) -> Unit,
    private val `$viewModel`: RobotDetailViewModel,
    private val `$coroutineScope`: CoroutineScope,
    private val `$shutdownSheetState`: ModalBottomSheetState
) : () -> Unit {
    override fun invoke() {
        `$updateSlideDeleteJobCardItem`(null)
        `$viewModel`.handleIntent(RobotDetailIntent.Pause)
        // show() is a suspend function, so it is launched in the given scope; Pause has already
        // been sent by the time the sheet starts opening.
        `$coroutineScope`.launch {
            `$shutdownSheetState`.show()
        }
    }
}
