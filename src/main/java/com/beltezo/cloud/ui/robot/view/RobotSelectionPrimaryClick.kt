/*
 * Click handler for the primary button that confirms the robot selection with the in-service job
 * status and the button label. It then closes the selection and navigates to the robot start
 * success route.
 */
package com.beltezo.cloud.ui.robot.view

import androidx.navigation.NavController

import com.beltezo.cloud.ui.robot.model.RobotJobStatusEnum
import com.beltezo.cloud.ui.robot.model.RobotSelectionIntent
import com.beltezo.cloud.ui.robot.viewmodel.RobotTimeSelectionViewModel

internal class RobotSelectionPrimaryClick(
    private val viewModel: RobotTimeSelectionViewModel,
    private val primaryButtonText: String,
    private val navController: NavController,
) : () -> Unit {
    override fun invoke() {
        viewModel.onIntent(
            RobotSelectionIntent.ConfirmRobotSelection(
                jobStatus = RobotJobStatusEnum.IS_IN_SERVICE.status,
                buttonText = primaryButtonText,
            )
        )
        // The confirmation intent is sent before the close intent, and both are sent before
        // navigating away.
        viewModel.onIntent(RobotSelectionIntent.CloseRobotSelection)
        navController.navigate(RobotDestination.RobotStartSucceed.route)
    }

}
