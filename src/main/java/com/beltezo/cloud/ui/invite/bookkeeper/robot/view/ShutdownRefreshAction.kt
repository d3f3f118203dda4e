/*
 * Callback that sends a Refresh intent to the robot detail view model. It then launches a
 * coroutine that hides the shutdown bottom sheet.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.robot.view

import androidx.compose.material.ModalBottomSheetState
import com.beltezo.cloud.ui.invite.bookkeeper.robot.RobotDetailIntent
import com.beltezo.cloud.ui.invite.bookkeeper.robot.RobotDetailViewModel
import kotlinx.coroutines.CoroutineScope
import unnamed.launchWithDefaults

internal class ShutdownRefreshAction(
    private val viewModel: RobotDetailViewModel,
    private val coroutineScope: CoroutineScope,
    private val shutdownSheetState: ModalBottomSheetState
) : Function0<Unit> {
    override operator fun invoke() {
        // Refresh is sent before the hide coroutine is launched, so it does not wait for the sheet
        // to close.
        viewModel.handleIntent(RobotDetailIntent.Refresh)
        coroutineScope.launchWithDefaults(block = ShutdownSheetHideRefreshCoroutine(shutdownSheetState))
    }
}
