/*
 * Click handler that sends a ManageRobot intent to the view model, built from the stored context
 * and the selected robot user id.
 */
package com.beltezo.cloud.ui.robot.view

import android.content.Context
import androidx.compose.runtime.State
import com.beltezo.cloud.ui.robot.model.RobotSelectionIntent
import com.beltezo.cloud.ui.robot.viewmodel.RobotTimeSelectionViewModel
import unnamed.RobotSelectionModel

internal class RobotJobStartSucceedManage(
    private val viewModel: RobotTimeSelectionViewModel,
    private val context: Context,
    private val modelDelegate: State<RobotSelectionModel>
): () -> Unit {
    override fun invoke() {
        // The id is read from the model state at click time, so it matches the current selection.
        viewModel.onIntent(
            RobotSelectionIntent.ManageRobot(
                context,
                modelDelegate.value.selectedRobotUserId,
            ),
        )
    }
}
