/*
 * Callback that first sends a Reset intent to the robot detail view model. It then launches a
 * coroutine that hides the delete bottom sheet and calls finish.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.robot.view

import androidx.compose.material.ModalBottomSheetState
import com.beltezo.cloud.ui.invite.bookkeeper.robot.RobotDetailIntent
import com.beltezo.cloud.ui.invite.bookkeeper.robot.RobotDetailViewModel
import unnamed.CoroutineContextProvider
import unnamed.launchWithDefaults

internal class DeleteJobAction(
    private val viewModel: RobotDetailViewModel,
    private val coroutineScope: CoroutineContextProvider,
    private val deleteSheetState: ModalBottomSheetState,
    private val finish: () -> Unit
) : Function0<Unit> {
    override operator fun invoke() {
        // Reset is sent before the hide coroutine is launched, so it does not wait for the sheet
        // animation or for finish.
        viewModel.handleIntent(RobotDetailIntent.Reset)
        coroutineScope.launchWithDefaults(block = DeleteSheetHideThenFinishCoroutine(deleteSheetState, finish))
    }
}
