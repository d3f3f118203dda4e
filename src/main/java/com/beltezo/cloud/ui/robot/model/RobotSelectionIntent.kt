/*
 * Lists the actions the robot selection screen can send as one sealed hierarchy, so a when over it
 * can cover every case. Actions with no data are singleton objects; the rest carry a robot user
 * id, a Context, a page flag, a job status or a success callback.
 */
package com.beltezo.cloud.ui.robot.model

import android.content.Context

sealed class RobotSelectionIntent {

    /**
     * 初始化机器人选择列表
     */
    data class InitRobotSelection(val robotUserId: String?) : RobotSelectionIntent()

    object RefreshRobotList : RobotSelectionIntent()

    object CloseRobotSelection : RobotSelectionIntent()

    /**
     * onSucceed defaults to a no-op, so senders need not supply a callback.
     */
    data class StartUpRobot(
        val onSucceed: () -> Unit = {},
    ) : RobotSelectionIntent()

    data class SelectRobot(
        val robotUserId: String?,
    ) : RobotSelectionIntent()

    data class ManageRobot(
        val context: Context,
        val robotUserId: String?,
    ) : RobotSelectionIntent()

    data class GotoRobotDetail(
        val context: Context,
        val robotUserId: String?,
    ) : RobotSelectionIntent()

    data class AddRobot(
        val isEmptyPage: Boolean,
    ) : RobotSelectionIntent()

    /**
     * jobStatus is the raw Int code.
     */
    data class ConfirmRobotSelection(
        val jobStatus: Int,
        val buttonText: String,
    ) : RobotSelectionIntent()

    object OpenRobotHelp : RobotSelectionIntent()

    object ExitRobotSelection : RobotSelectionIntent()

    object RetryRobotSelection : RobotSelectionIntent()
}
