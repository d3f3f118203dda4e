/*
 * Commands the view model handles: set the robot user, then load record pages.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.robot

sealed class RobotRunningRecordIntent {
    data class InitRobotRunningRecordModel(val robotUserId: String) : RobotRunningRecordIntent()

    object LoadRunningRecord : RobotRunningRecordIntent()
}
