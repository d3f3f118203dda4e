package com.beltezo.cloud.ui.invite.bookkeeper.robot.view

import android.annotation.SuppressLint
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Scaffold
import androidx.compose.material.TopAppBar
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.beltezo.cloud.ui.invite.bookkeeper.robot.RobotDetailIntent
import com.beltezo.cloud.ui.invite.bookkeeper.robot.RobotDetailViewModel
import com.beltezo.cloud.ui.robot.model.RobotJob
import com.beltezo.cloud.ui.robot.model.RobotUseStatusEnum
import com.ixterio.compose.ext.noRippleClickable
import com.ixterio.compose.util.ImageLoader
import com.ixterio.library.advance.button.SingleButton
import com.pritaro.ui.controls.TagSize
import com.pritaro.ui.controls.TagStyle
import com.pritaro.ui.controls.caption1
import com.pritaro.ui.controls.tag
import com.pritaro.ui.controls.title2
import unnamed.RobotDetailModel
import unnamed.SCThemeHolder
import unnamed.getStatusBarHeightDp
import unnamed.launchWithDefaults

/**
 * The robot detail model of the page, read by RobotDetailCard; null outside the page.
 */
internal val LocalRobotDetailModel = compositionLocalOf<RobotDetailModel?>(defaultFactory = RobotDetailLocalModelDefault)

/**
 * Robot detail page (a stand-in assembled from the page's pieces): back icon, title and the
 * delete action on top; the robot card and its job list; the start/stop area at the bottom; the
 * start-up, shutdown and delete sheets.
 */
@OptIn(ExperimentalMaterialApi::class)
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun RobotDetailScreen(viewModel: RobotDetailViewModel, onBackPressed: () -> Unit) {
    val model = viewModel.state.collectAsState()
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // The job card swiped open to show its remove action; null when none is.
    val showSlideDeleteJobId = remember { mutableStateOf<String?>(null) }
    val updateSlideDeleteJobCardItem: (String?) -> Unit = { showSlideDeleteJobId.value = it }
    val startUpSheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
    val shutdownSheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
    val deleteSheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, skipHalfExpanded = true)

    CompositionLocalProvider(LocalRobotDetailModel provides model.value) {
        Scaffold(
            Modifier.padding(top = context.getStatusBarHeightDp()),
            topBar = {
                TopAppBar(
                    backgroundColor = SCThemeHolder.colors.bg().page(),
                    elevation = 0.dp,
                    contentPadding = PaddingValues(horizontal = 16.dp)
                ) {
                    NavigationIconContent(onBackPressed)
                    title2(
                        text = "机器人详情",
                        modifier = Modifier
                            .weight(1f)
                            .padding(start = 8.dp),
                        style = TextStyle(color = SCThemeHolder.colors.text().title())
                    )
                    with(DeleteActionContent(updateSlideDeleteJobCardItem, viewModel, coroutineScope, deleteSheetState)) {
                        Content()
                    }
                }
            },
            backgroundColor = SCThemeHolder.colors.bg().page()
        ) {
            Column(modifier = Modifier.fillMaxSize()) {
                RobotDetailColumnLambda(this, model, viewModel, showSlideDeleteJobId, updateSlideDeleteJobCardItem, context)()
                AnimatedVisibility(visible = !model.value.isLoading) {
                    AnimatedRobotStartContent(
                        viewModel,
                        updateSlideDeleteJobCardItem,
                        startUpSheetState,
                        coroutineScope,
                        shutdownSheetState
                    )(this)
                }
            }
        }
        RobotStartUpDialog(viewModel, startUpSheetState)
        RobotShutDownDialog(
            sheetState = shutdownSheetState,
            robotJobList = model.value.robotDetail?.jobList,
            onNegativeClick = ShutdownSheetHideAction(coroutineScope, shutdownSheetState),
            onPositiveClick = ShutdownRefreshAction(viewModel, coroutineScope, shutdownSheetState)
        )
        RobotDeleteDialog(
            sheetState = deleteSheetState,
            robotJobList = model.value.robotDetail?.jobList,
            onNegativeClick = DeleteSheetHideAction(coroutineScope, deleteSheetState),
            onPositiveClick = {
                // Reset reaches the view model before the sheet starts hiding; the page closes
                // once the hide completes.
                viewModel.handleIntent(RobotDetailIntent.Reset)
                coroutineScope.launchWithDefaults(block = DeleteSheetHideThenFinishCoroutine(deleteSheetState, onBackPressed))
            }
        )
    }
}

/**
 * The robot's card: picture, name, remark, use status and price.
 */
@Composable
fun RobotDetailCard() {
    val detail = LocalRobotDetailModel.current?.robotDetail ?: return
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp)
            .background(SCThemeHolder.colors.bg().surface(), RoundedCornerShape(12.dp))
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = ImageLoader.loadImagePaint(detail.imgUrl),
            contentDescription = null,
            modifier = Modifier
                .size(48.dp)
                .clip(CircleShape)
        )
        Spacer(modifier = Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                title2(
                    text = detail.robotName.orEmpty(),
                    style = TextStyle(color = SCThemeHolder.colors.text().title())
                )
                Spacer(modifier = Modifier.width(4.dp))
                tag(RobotUseStatusEnum.findByStatus(detail.robotUseStatus).value, size = TagSize.Small, style = TagStyle.Blue)
            }
            Spacer(modifier = Modifier.height(4.dp))
            caption1(
                text = detail.robotRemark.orEmpty(),
                style = TextStyle(color = SCThemeHolder.colors.text().secondary())
            )
        }
        if (!detail.price.isNullOrEmpty()) {
            caption1(
                text = "${detail.price}${detail.billingText}",
                style = TextStyle(color = SCThemeHolder.colors.text().secondary())
            )
        }
    }
}

/**
 * The robot's jobs: a header ("任务" with the count and the running record), one card per job
 * (swipe left shows "移除", which asks before the job is deleted), and "添加任务" while the robot
 * can take more jobs.
 */
@Composable
fun RobotJobList(
    viewModel: RobotDetailViewModel,
    showSlideDeleteJobId: MutableState<String?>,
    onCheckRecord: () -> Unit,
    onAddJob: () -> Unit,
    onDeleteJob: (String) -> Unit,
    onItemPositionChanged: (String?) -> Unit
) {
    val model by viewModel.state.collectAsState()
    val detail = model.robotDetail
    val jobs = detail?.jobList.orEmpty()
    var deletingJob by remember { mutableStateOf<RobotJob?>(null) }
    Column(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            title2(
                text = "任务 (${detail?.currentJobNumber ?: 0}/${detail?.supportJobNumber ?: 0})",
                style = TextStyle(color = SCThemeHolder.colors.text().title())
            )
            caption1(
                text = "运行记录",
                modifier = Modifier.noRippleClickable(enabledThrottle = true, onClick = onCheckRecord),
                style = TextStyle(color = SCThemeHolder.colors.text().secondary())
            )
        }
        jobs.forEach { job ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 4.dp)
                    .background(SCThemeHolder.colors.bg().surface(), RoundedCornerShape(12.dp))
                    .JobCardItemSlideDetector(onItemPositionChanged, job, showSlideDeleteJobId),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(modifier = Modifier.weight(1f)) {
                    RobotJobContent(robotJob = job, robotImgUrl = detail?.imgUrl)
                }
                if (showSlideDeleteJobId.value != null && showSlideDeleteJobId.value == job.jobId) {
                    title2(
                        text = "移除",
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .noRippleClickable(enabledThrottle = true, onClick = {
                                viewModel.handleIntent(RobotDetailIntent.Start)
                                deletingJob = job
                            }),
                        style = TextStyle(color = SCThemeHolder.colors.text().action())
                    )
                }
            }
        }
        if (detail != null && detail.currentJobNumber < detail.supportJobNumber) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .noRippleClickable(enabledThrottle = true, onClick = onAddJob),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                title2(
                    text = "添加任务",
                    style = TextStyle(color = SCThemeHolder.colors.text().action())
                )
            }
        }
    }
    deletingJob?.let { job ->
        RobotJobDeleteDialog(
            robotJob = job,
            onDismissRequest = { deletingJob = null },
            onDelete = {
                deletingJob = null
                onDeleteJob(job.jobId.orEmpty())
            }
        )
    }
}

/**
 * The start/stop area under the page (and under the start-up sheet): the robot's price, then
 * "停用机器人" while it is in service, else "启用机器人" (onStart gets the price text, sent as the
 * start's cost content). code is the area's operation position code.
 */
@Composable
fun bottomRobotStartArea(
    code: String,
    viewModel: RobotDetailViewModel,
    onStart: (String) -> Unit,
    onShutdown: () -> Unit = {}
) {
    val model by viewModel.state.collectAsState()
    val detail = model.robotDetail
    val costContent = if (detail?.price.isNullOrEmpty()) "" else "${detail?.price}${detail?.billingText}"
    val inService = RobotUseStatusEnum.findByStatus(detail?.robotUseStatus) == RobotUseStatusEnum.IS_IN_SERVICE
    Column(modifier = Modifier.fillMaxWidth()) {
        if (costContent.isNotEmpty()) {
            caption1(
                text = costContent,
                modifier = Modifier.padding(horizontal = 16.dp),
                style = TextStyle(color = SCThemeHolder.colors.text().secondary())
            )
        }
        if (inService) {
            SingleButton(text = "停用机器人", onClick = onShutdown)
        } else {
            SingleButton(text = "启用机器人", onClick = { onStart(costContent) })
        }
    }
}

