/*
 * Builds confirmation bottom sheets for deleting or stopping a robot. RobotDeleteDialog and
 * RobotShutDownDialog only choose Chinese texts, with the subtitle picked by whether the job list
 * is null or empty, and hand everything to RobotDeleteOrShutDownDialog, which draws the sheet.
 * That shared composable shows a header with the title and a close icon, the subtitle, then either
 * a fixed gap or a scrollable list of the affected jobs, and two buttons. The caller's
 * ModalBottomSheetState drives visibility, and these functions only forward taps to the callbacks.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.robot.view

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.beltezo.cloud.ui.robot.model.RobotJob
import com.pritaro.ui.controls.SuiBottomSheetDialog
import com.pritaro.ui.controls.SuiPrimaryTextButton
import com.pritaro.ui.controls.SuiSecondaryTextButton
import com.pritaro.ui.controls.body
import com.pritaro.ui.controls.title1
import com.ixterio.cometengine.util.ext.noRippleClickable
import com.ixterio.compose.ext.drawCardShadow
import unnamed.DrawableResources
import unnamed.SCThemeHolder
import unnamed.CloudScreenUtils

/**
 * A null list and an empty list are treated alike: both give the plain warning that deletion
 * cannot be undone, while a non-empty list gives a subtitle saying the listed jobs will also be
 * removed for good.
 */
@Composable
@OptIn(ExperimentalMaterialApi::class)
fun RobotDeleteDialog(
    sheetState: ModalBottomSheetState,
    robotJobList: List<RobotJob>?,
    onNegativeClick: () -> Unit = {},
    onPositiveClick: () -> Unit = {},
){
    val subTitle=if (robotJobList.isNullOrEmpty()){
        "机器人删除后将无法恢复"
    }else{
        "删除机器人后，以下任务也将移除，且不可恢复"
    }
    // The delete label goes to positiveText and the keep label to negativeText; both callbacks are
    // passed through unchanged.
    RobotDeleteOrShutDownDialog(
        title = "确认删除机器人吗",
        subTitle=subTitle,
        positiveText="删除",
        negativeText ="暂不删除",
        sheetState = sheetState,
        robotJobList = robotJobList,
        onNegativeClick=onNegativeClick,
        onPositiveClick=onPositiveClick
    )
}

/**
 * positiveText labels the secondary-styled left button, which calls onPositiveClick, and
 * negativeText labels the primary-styled right button, which calls onNegativeClick, so the
 * declining choice is the emphasized one. A null or empty robotJobList replaces the job list with
 * a gap.
 */
@Composable
@OptIn(ExperimentalMaterialApi::class)
fun RobotDeleteOrShutDownDialog(
    title:String,
    subTitle:String,
    positiveText:String,
    negativeText:String,
    sheetState: ModalBottomSheetState,
    robotJobList: List<RobotJob>?,
    onNegativeClick: () -> Unit = {},
    onPositiveClick: () -> Unit = {},
){
    Box(
        modifier = Modifier
            .fillMaxSize()
            .navigationBarsPadding()
    ) {
        SuiBottomSheetDialog(
            sheetState = sheetState,
            content = {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    // The header has a fixed height of 61dp. The close icon sits 20dp down and
                    // 12dp in from the right edge, and the title is centered 32dp down, so both
                    // share roughly the same row.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(61.dp)
                    ) {
                        // Tapping the close icon counts as declining, because it calls
                        // onNegativeClick, the same callback as the negative button.
                        Icon(
                            painter = painterResource(DrawableResources.CommonIcons.close),
                            contentDescription = null,
                            modifier = Modifier
                                .size(24.dp)
                                .offset(-12.dp, 20.dp)
                                .align(Alignment.TopEnd)
                                .noRippleClickable(onClick = onNegativeClick),
                            tint = SCThemeHolder.colors.icon().tint()
                        )
                        title1(
                            text = title,
                            modifier = Modifier
                                .align(alignment = Alignment.TopCenter)
                                .offset(y = 32.dp),
                            style = TextStyle(fontWeight = FontWeight.Medium,textAlign = TextAlign.Center)
                        )
                    }
                    Spacer(modifier = Modifier.height(4.dp))
                    body(
                        text = subTitle,
                        style=TextStyle(color = SCThemeHolder.colors.text().secondary())
                    )
                        // Without jobs, a fixed 56dp gap stands in for the list so the buttons
                        // keep their distance from the subtitle.
                        if (robotJobList.isNullOrEmpty()){
                            Spacer(modifier = Modifier.height(56.dp))
                        }else{
                            LazyColumn(
                                modifier = Modifier
                                    .fillMaxWidth(),
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // A 24dp leading item spaces the first card from the subtitle
                                // inside the scrolling area.
                                item {
                                    Spacer(modifier = Modifier.height(24.dp))
                                }
                                // When jobId is null, the key falls back to the item's index.
                                // LazyColumn requires unique keys, so the non-null jobIds in one
                                // list must not repeat.
                                itemsIndexed(
                                    items = robotJobList,
                                    key={index, job -> job.jobId ?: index}
                                ){_, job ->
                                    Spacer(modifier = Modifier.height(4.dp))
                                    // RobotJobContent draws each job inside a 3dp light grey
                                    // border with 12dp rounded corners and a card shadow. The 4dp
                                    // spacers above and below each card leave 8dp between
                                    // neighbouring cards.
                                    Column (
                                        modifier = Modifier
                                            .border(
                                                width = 3.dp,
                                                color = Color(0xFFF1F1F1),
                                                shape = RoundedCornerShape(12.dp),
                                            )
                                            .drawCardShadow(12.dp),
                                        horizontalAlignment = Alignment.Start
                                    ){
                                        RobotJobContent(
                                            robotJob = job
                                        )
                                    }
                                    Spacer(modifier = Modifier.height(4.dp))
                                }
                                // A 32dp trailing item keeps the last card clear of the button row
                                // when the list is scrolled to the end.
                                item{
                                    Spacer(modifier = Modifier.height(32.dp))
                                }
                            }
                        }
                    // The row is 60dp tall with 8dp vertical padding, which leaves exactly 44dp
                    // for the two equal-weight buttons, spaced 16dp apart.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(60.dp)
                            .padding(horizontal = 16.dp, vertical = 8.dp),
                        horizontalArrangement = Arrangement.spacedBy(16.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        SuiSecondaryTextButton(
                            text = positiveText,
                            modifier = Modifier
                                .weight(1f)
                                .height(44.dp),
                            onClick = onPositiveClick
                        )
                        SuiPrimaryTextButton (
                            text = negativeText,
                            modifier = Modifier
                                .weight(1f)
                                .height(44.dp),
                            onClick = onNegativeClick
                        )
                    }
                }
                Spacer(modifier = Modifier.height(CloudScreenUtils.getNavigationBarHeight(LocalContext.current).dp))
            }
        )
    }
}

/**
 * Unlike the delete variant, a null or empty list gives an empty subtitle, so the body text is
 * still laid out but shows nothing. A non-empty list gives a subtitle saying the listed jobs will
 * stop running.
 */
@Composable
@OptIn(ExperimentalMaterialApi::class)
fun RobotShutDownDialog(
    sheetState: ModalBottomSheetState,
    robotJobList: List<RobotJob>?,
    onNegativeClick: () -> Unit = {},
    onPositiveClick: () -> Unit = {},
){
    val subTitle=if (robotJobList.isNullOrEmpty()){
        ""
    }else{
        "停用记账机器人后，以下任务也将停止运行"
    }
    RobotDeleteOrShutDownDialog(
        title = "确认停用机器人吗",
        subTitle=subTitle,
        positiveText="停用",
        negativeText ="暂不停用",
        sheetState = sheetState,
        robotJobList = robotJobList,
        onNegativeClick=onNegativeClick,
        onPositiveClick=onPositiveClick
    )
}
