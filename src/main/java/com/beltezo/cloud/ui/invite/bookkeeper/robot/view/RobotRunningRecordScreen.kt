/*
 * Renders a list of robot task run records grouped under day headers, and asks the view model for
 * more records as the user scrolls. RobotRunningRecordScreen collects the view model's uiState and
 * groups the records by formatted task time. It emits one lazy-list item per group: a RecordTitle
 * header followed by a RobotRecord row for each record in that group. When the last group is on
 * screen, no load is in progress and the state says more can be loaded, it dispatches
 * LoadRunningRecord. The current state is also provided to descendants through LocalModel.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.robot.view

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.collectAsState

import com.beltezo.cloud.R
import com.beltezo.cloud.ui.invite.bookkeeper.robot.RobotRunningRecordIntent
import com.beltezo.cloud.ui.invite.bookkeeper.robot.RobotRunningRecordViewModel
import com.pritaro.ui.controls.SuiDivider
import com.pritaro.ui.controls.body
import com.pritaro.ui.controls.caption1
import com.pritaro.ui.controls.caption2
import com.pritaro.ui.controls.ParagraphCaption2
import com.pritaro.ui.controls.SuiCommonTopBar
import unnamed.AppTheme
import unnamed.DateUtil
import unnamed.RobotRunningRecord
import unnamed.RobotRunningRecordModel
import com.beltezo.widget.R as WidgetR

/**
 * Holds null wherever no provider is present. Because it is a static local, a new provided value
 * recomposes the whole provided subtree rather than only the readers.
 */
val LocalModel = staticCompositionLocalOf<RobotRunningRecordModel?> { null }

@Composable
fun RecordTitle(taskTime: String) {
    // Splits only at the first dot and re-adds that dot to the second part, so the two texts read
    // back as the original string. For example, "a.b.c" becomes "a" and ".b.c". A string with no
    // dot yields an empty second part.
    val (dayTime, yearTime) = taskTime.split(".", limit = 2).let { it[0] to (it.getOrNull(1)?.let { year -> ".$year" } ?: "") }
    // Bottom alignment lets the larger body text and the smaller caption share a bottom edge.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(32.dp)
            .background(AppTheme.colors.fillColors.header)
            .padding(start = 16.dp, top = 8.dp, end = 16.dp),
        verticalAlignment = Alignment.Bottom,
        horizontalArrangement = Arrangement.Start
    ) {
        body(
            text = dayTime,
            style = TextStyle(
                color = AppTheme.colors.textColors.primary,
                fontFamily = FontFamily(Font(WidgetR.font.sui_cardniu_bold))
            )
        )
        caption1(
            text = yearTime,
            style = TextStyle(
                color = AppTheme.colors.textColors.primary,
                fontFamily = FontFamily(Font(WidgetR.font.sui_cardniu_bold))
            )
        )
    }
}

@Composable
fun RobotRecord(runningRecord: RobotRunningRecord) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(20.dp)
                .padding(start = 16.dp, end = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A record without a taskTime shows a fixed fallback label instead of its hour and
            // minute.
            caption1(
                text = runningRecord.taskTime?.let { DateUtil.formatDate(it, "HH:mm") } ?: "未获取",
                style = TextStyle(
                    color = AppTheme.colors.textColors.primary,
                )
            )
            Spacer(Modifier.width(12.dp))
            // The weight makes the job name take all remaining width, which pushes the robot icon
            // and robot name to the row's end.
            body(
                text = runningRecord.jobName ?: "自动入账-记录",
                modifier = Modifier.weight(1f)
            )
            Spacer(Modifier.width(8.dp))
            // robot
            Image(
                painter = painterResource(id = R.drawable.logo_robot),
                contentDescription = "image description",
                contentScale = ContentScale.Crop,
                modifier = Modifier.size(12.dp)
            )
            Spacer(Modifier.width(4.dp))
            caption2(
                text = runningRecord.robotName ?: "自动入账机器人",
                style = TextStyle(
                    color = AppTheme.colors.textColors.primary
                )
            )
        }
        // The 57dp start indent equals the divider's startIndent, so the detail text and the
        // divider line up.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 57.dp, top = 8.dp, end = 16.dp, bottom = 8.dp)
        ) {
            ParagraphCaption2(
                text = runningRecord.detailContent ?: "",
                style = TextStyle(
                    color = AppTheme.colors.textColors.secondary,
                )
            )
        }
        SuiDivider(startIndent = 57.dp)
    }
}
@Preview
@Composable
fun RobotRunningRecordScreen(
    viewModel: RobotRunningRecordViewModel=RobotRunningRecordViewModel(),
    finish:()->Unit = {}
) {
    // Each new uiState emission recomposes the screen with the new value.
    val modelValue = viewModel.uiState.collectAsState()
    CompositionLocalProvider(LocalModel provides modelValue.value ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(AppTheme.colors.backgroundColors.page),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            SuiCommonTopBar(title = "任务执行记录", leftIconClick = { finish() }, rightIcon = null)
            val robotRunningRecordList = modelValue.value.robotRunningRecordList
            // A null list and an empty list both show the empty-state image and message.
            if (robotRunningRecordList.isNullOrEmpty()){
                Spacer(Modifier.height(80.dp))
                Image(painter = painterResource(id = R.drawable.default_no_record), null,Modifier.height(142.dp))
                caption1(
                    "暂无任务执行记录～",
                    style = TextStyle(
                        color = AppTheme.colors.textColors.primary
                    )
                )
            } else {
                val listState = rememberLazyListState()
                // groupBy keeps keys in the order they first appear, so groups follow the order of
                // the list. Records without a taskTime share a null key and get a fallback title.
                // The pattern puts the day before the first dot, which is where RecordTitle splits
                // it.
                val displayRecordList = robotRunningRecordList.groupBy { record -> record.taskTime?.let { DateUtil.formatDate(it, "dd日.yyyy.M") } }
                // derivedStateOf limits recomposition to changes in the last visible index. The
                // value is -1 while no item is laid out.
                val lastVisibleItemIndex by remember { derivedStateOf { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1 } }
                LazyColumn(
                    state = listState,
                ) {
                    // Each group is a single lazy item, so item indices equal group indices. The
                    // paging check compares against the group count for this reason.
                    displayRecordList.forEach { (time, list) ->
                        item {
                            RecordTitle(time?:"未获取")
                            list.forEach { RobotRecord(it) }
                        }
                    }
                }
                // Request more records once the last date group is on screen
                if (lastVisibleItemIndex >= displayRecordList.size - 1 &&
                    !modelValue.value.isLoading &&
                    modelValue.value.isNeedLoading
                ) {
                    // The isLoading guard keeps later recompositions from dispatching again while
                    // a load is running. isNeedLoading stops further requests once the state
                    // reports nothing more to load.
                    viewModel.dispatch(RobotRunningRecordIntent.LoadRunningRecord)
                }
            }
        }
    }
}
