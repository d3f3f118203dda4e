package com.beltezo.cloud.ui.robot.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext
import com.beltezo.cloud.ui.robot.viewmodel.RobotTimeSelectionViewModel

/**
 * 自动入账模板已保存 (the job went to a robot that is not enabled): 去启用 opens the robot's detail
 * page; the other button and the close icon close the sheet. isFirstInit tells that the sheet was
 * opened on this page rather than reached from the robot list. (Stand-in written from its pieces
 * and the flow's events.)
 */
@Composable
fun RobotInactiveButAssignJob(
    viewModel: RobotTimeSelectionViewModel,
    isFirstInit: Boolean,
    onClose: () -> Unit,
) {
    val context = LocalContext.current
    val modelDelegate = viewModel.robotListState.collectAsState()
    RobotResultCommonView(
        icon = RobotInactiveButAssignJobIcon(),
        title = "自动入账模板已保存",
        primaryText = "去启用",
        onPrimary = RobotInactiveButAssignJobAssign(viewModel, context, modelDelegate),
        onClose = RobotInactiveButAssignJobClose(onClose),
        secondaryText = "完成",
        onSecondary = RobotInactiveButAssignJobFinish(onClose),
    )
}
