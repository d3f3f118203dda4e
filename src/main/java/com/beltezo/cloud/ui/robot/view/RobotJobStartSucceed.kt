package com.beltezo.cloud.ui.robot.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.beltezo.cloud.R
import com.beltezo.cloud.ui.robot.viewmodel.RobotTimeSelectionViewModel
import com.ixterio.compose.util.ImageLoader

/**
 * 自动入账任务已开始执行: the selected robot (round avatar), with 成员管理 (the robot's detail page)
 * and a button that closes the sheet. (Stand-in written from its pieces and the flow's events.)
 */
@Composable
fun RobotJobStartSucceed(viewModel: RobotTimeSelectionViewModel, finish: () -> Unit) {
    val context = LocalContext.current
    val modelDelegate = viewModel.robotListState.collectAsState()
    val radius = with(LocalDensity.current) { 32.dp.toPx() }
    RobotResultCommonView(
        icon = ImageLoader.loadImagePaint(
            modelDelegate.value.selectedRobot?.imgUrl,
            R.drawable.logo_robot,
            onBuilder = RobotJobStartSucceedCircle(radius),
        ),
        title = "自动入账任务已开始执行",
        primaryText = "完成",
        onPrimary = RobotJobStartSucceedFinish(finish),
        onClose = RobotJobStartSucceedFinish(finish),
        secondaryText = "成员管理",
        onSecondary = RobotJobStartSucceedManage(viewModel, context, modelDelegate),
    )
}
