package com.beltezo.cloud.ui.robot.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.beltezo.cloud.R
import com.beltezo.cloud.ui.robot.viewmodel.RobotTimeSelectionViewModel
import com.ixterio.compose.util.ImageLoader

/**
 * 机器人已启用: the selected robot (round avatar) and a button that closes the sheet. (Stand-in
 * written from its pieces and the flow's events.)
 */
@Composable
fun RobotStartSucceed(viewModel: RobotTimeSelectionViewModel, finish: () -> Unit) {
    val modelDelegate = viewModel.robotListState.collectAsState()
    val radius = with(LocalDensity.current) { 32.dp.toPx() }
    RobotResultCommonView(
        icon = ImageLoader.loadImagePaint(
            modelDelegate.value.selectedRobot?.imgUrl,
            R.drawable.logo_robot,
            onBuilder = RobotStartSucceedCircle(radius),
        ),
        title = "机器人已启用",
        primaryText = "完成",
        onPrimary = RobotStartSucceedFinish(finish),
        onClose = RobotStartSucceedFinish(finish),
    )
}
