/*
 * Shows the bottom-sheet page for choosing which robot runs an automatic bookkeeping task.
 * RobotSelectionView collects the view model's robotListState and recomposes from it. The list
 * area shows EmptyRobotView when there are no robots, and NormalRobotView otherwise. The footer's
 * buttons depend on whether a robot is selected and whether it is active. Every user action goes
 * to viewModel.onIntent as a RobotSelectionIntent, and navigation goes through the NavController
 * or the finish callback, so the screen keeps no state of its own beyond a spinner animation.
 */
package com.beltezo.cloud.ui.robot.view

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController

import com.beltezo.cloud.R
import com.beltezo.cloud.ui.robot.model.Robot
import com.beltezo.cloud.ui.robot.model.RobotJobStatusEnum
import com.beltezo.cloud.ui.robot.model.RobotSelectionIntent
import com.beltezo.cloud.ui.robot.model.RobotUseStatusEnum
import com.beltezo.cloud.ui.robot.viewmodel.RobotTimeSelectionViewModel
import com.pritaro.ui.controls.BasicButton
import com.pritaro.ui.controls.SuiBottomSheetDialogHeader
import com.pritaro.ui.controls.SuiPrimaryTextButton
import com.pritaro.ui.controls.SuiSecondaryTextButton
import com.pritaro.ui.controls.TagSize
import com.pritaro.ui.controls.TagStyle
import com.pritaro.ui.controls.caption1
import com.pritaro.ui.controls.paragraphBody
import com.pritaro.ui.controls.body as subhead
import com.pritaro.ui.controls.tag
import com.pritaro.ui.controls.title2
import com.pritaro.ui.utils.navigationBarHeight
import com.ixterio.compose.ext.noRippleClickable
import com.ixterio.compose.util.ImageLoader

import unnamed.DrawableResources.AssistIcons
import unnamed.ColorPalette
import unnamed.RobotSelectionModel
import coil.transform.RoundedCornersTransformation
import unnamed.SCThemeHolder
import unnamed.dpToPx
import unnamed.withDarken

// 空页面
@Preview
@Composable
fun EmptyRobotView(viewModel: RobotTimeSelectionViewModel = RobotTimeSelectionViewModel()) {
    // Theme colors are read on each composition, so a theme change is picked up on the next
    // recomposition.
    val colors = SCThemeHolder.getColors()
    paragraphBody(text = "自动入账任务需要分配给机器人执行", style = TextStyle(colors.text.body))
    Spacer(modifier = Modifier.height(16.dp))
    // Both gradient stops are the same color, so the brush paints a solid border color;
    // drawRoundRect needs a Brush or a Color for the dashed stroke.
    val brush = Brush.linearGradient(listOf(colors.border.normal, colors.border.normal))
    // Stroke width and dash lengths are raw pixels, not dp: 10px dashes with 10px gaps, so the
    // pattern looks denser on high-density screens.
    val stroke = Stroke(
        width = 2F, pathEffect = PathEffect.dashPathEffect(floatArrayOf(10F, 10F))
    )
    // The dashed outline comes from drawWithContent rather than Modifier.border, because a plain
    // border stroke cannot take a dash PathEffect.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(107.dp)
            .background(Color.Transparent, shape = RoundedCornerShape(15.dp))
            .drawWithContent {
                // Content is drawn first so the dashed outline is painted on top of the children.
                drawContent()
                // Converting dp with toPx inside the draw scope uses the current density, so the
                // 12dp radius keeps its on-screen size.
                val cornerRadius = CornerRadius(12.dp.toPx(), 12.dp.toPx())
                drawRoundRect(
                    brush = brush, cornerRadius = cornerRadius, style = stroke
                )
            },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        caption1(text = "暂无机器人，请先添加机器人吧～", style = TextStyle(colors.text.caption))
        Spacer(modifier = Modifier.height(12.dp))
        //添加机器人button
        val buttonStyle = colors.button.primary
        // This button sends AddRobot(true), while the add row in NormalRobotView sends
        // AddRobot(false), so the view model can tell the two entry points apart.
        BasicButton(
            modifier = Modifier.size(98.dp, 30.dp),
            onClick = { viewModel.onIntent(RobotSelectionIntent.AddRobot(true)) },
            shape = RoundedCornerShape(15.dp),
            buttonColors = colors.button().ghost,
            colors = ButtonDefaults.buttonColors(
                backgroundColor = Color.Transparent
            ),
            contentPadding = PaddingValues(0.dp),
            border = BorderStroke(0.5f.dp, buttonStyle),
            elevation = ButtonDefaults.elevation(defaultElevation = 0.dp),
        ) {
            // Color.Unspecified as tint keeps the drawable's own colors instead of recoloring it.
            Icon(painterResource(id = AssistIcons.assistAddSmall),
                modifier = Modifier.size(10.dp),
                contentDescription = null,
                tint = Color.Unspecified)

            subhead(
                text = "添加机器人",
                style = TextStyle(SCThemeHolder.getColors().button.primary),
                modifier = Modifier.padding(start = 4.dp)
            )
        }
    }
}

/**
 * Draws one 72dp robot card whose background, border and check badge depend on isSelected. Tapping
 * anywhere on the card sends SelectRobot with the robot's robotUserId, and the view model then
 * decides which card is selected. isSelected defaults to true, so callers that omit it get the
 * selected look.
 */
@Composable
fun RobotItemView(
    viewModel: RobotTimeSelectionViewModel,
    robot: Robot,
    isSelected: Boolean = true,
) {
    val colors = SCThemeHolder.getColors()
    val isSelectionRobot = isSelected
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(72.dp)
            .background(
                if (isSelectionRobot) {
                    // Selected cards get a darkened palette fill and a 0.5dp darkened border;
                    // unselected cards are transparent with a 1dp normal border.
                    ColorPalette.paletteColor19.withDarken()
                } else {
                    Color.Transparent
                }, shape = RoundedCornerShape(8.dp)
            ).border(
                if (isSelectionRobot) {
                    BorderStroke(0.5.dp,
                        ColorPalette.paletteColor15.withDarken())
                } else {
                    BorderStroke(1.dp,
                        colors.border.normal)
                }, RoundedCornerShape(8.dp)
            )
            .noRippleClickable { viewModel.onIntent(RobotSelectionIntent.SelectRobot(robot.robotUserId)) },
        contentAlignment = Alignment.TopEnd
    ) {
        // Box stacks children in order, so the Row below is drawn over this TopEnd check badge
        // where they overlap.
        if (isSelectionRobot) {
            Image(
                painter = painterResource(id = R.drawable.icon_robot_check),
                contentDescription = "robot check",
                modifier = Modifier.size(26.dp, 24.5f.dp)
            )
        }
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The corner radius is converted to pixels because Coil's RoundedCornersTransformation
            // takes pixel values, not dp.
            val cornerRadius = 16.dp.dpToPx()
            Image(
                painter = ImageLoader.loadImagePaint(robot.imgUrl, R.drawable.logo_robot, R.drawable.logo_robot) {
                    transformations(RoundedCornersTransformation(cornerRadius))
                },
                contentDescription = "robot logo",
                modifier = Modifier.size(32.dp)
            )

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // A null robotName falls back to the default robot label.
                title2(text = robot.robotName ?: "自动入账机器人")

                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // robotUseStatus is compared with each enum's status in turn, so at most one
                    // tag is shown: gray for unable, blue for in service, red for out of service
                    // or needing renewal. Any other status shows no tag.
                    if (robot.robotUseStatus == RobotUseStatusEnum.IS_UNABLE.status) {
                        tag(
                            text = RobotUseStatusEnum.IS_UNABLE.value,
                            size = TagSize.Small,
                            style = TagStyle.Gray2
                        )
                    } else if (robot.robotUseStatus == RobotUseStatusEnum.IS_IN_SERVICE.status) {
                        tag(
                            text = RobotUseStatusEnum.IS_IN_SERVICE.value,
                            size = TagSize.Small,
                            style = TagStyle.Blue
                        )
                    } else if (robot.robotUseStatus == RobotUseStatusEnum.IS_OUT_OF_SERVICE.status) {
                        tag(
                            text = RobotUseStatusEnum.IS_OUT_OF_SERVICE.value,
                            size = TagSize.Small,
                            style = TagStyle.Red
                        )
                    } else if (robot.robotUseStatus == RobotUseStatusEnum.IS_NEED_RENEW.status) {
                        tag(
                            text = RobotUseStatusEnum.IS_NEED_RENEW.value,
                            size = TagSize.Small,
                            style = TagStyle.Red
                        )
                    }
                    // The remaining capacity is supportJobNumber minus currentJobNumber. For
                    // example, 5 supported and 2 current gives "还可添加3个任务".
                    caption1(text = "还可添加${robot.supportJobNumber - robot.currentJobNumber}个任务",
                        style = TextStyle(SCThemeHolder.getColors().text.caption))
                }
            }
        }
    }
}

/**
 * Hosts the whole selection sheet. A fixed header sits at the top, a scrolling body is padded to
 * clear it, and a footer overlays the bottom. ExperimentalFoundationApi is opted into for
 * LocalOverscrollConfiguration.
 */
@OptIn(ExperimentalFoundationApi::class)
@Preview
@Composable
fun RobotSelectionView(
    viewModel: RobotTimeSelectionViewModel = RobotTimeSelectionViewModel(),
    navController: NavController = rememberNavController(),
    finish : ()->Unit = {}
) {
    Box(modifier = Modifier) {
        // In the header, back sends RetryRobotSelection before navigating to the time-selection
        // route, and close only calls finish.
        val model by viewModel.robotListState.collectAsState()
        //返回退出机器人选择，回到时间选择页面
        SuiBottomSheetDialogHeader(
            title = "选择机器人",
            null,
            leftClickEvent = {
                viewModel.onIntent(RobotSelectionIntent.RetryRobotSelection)
                navController.navigate(RobotDestination.TimeSelection.route)
            },
            rightClickEvent = { finish() }
        )
        // Extra bottom space is added only when navigationBarHeight reports zero. For example,
        // with no bar the footer is 60 + 16 = 76dp tall, and with a bar it stays 60dp.
        val navigationHeight = if (navigationBarHeight() != 0.dp) 0.dp else 16.dp
        // Providing null turns off the overscroll effect for the list inside.
        CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
            // Top padding of 64dp clears the header. Bottom padding equals the footer height, so
            // the last content is not hidden under the overlaid footer.
            LazyColumn(modifier = Modifier.padding(top = 64.dp, bottom = 60.dp + navigationHeight)) {
                // All content sits in a single item, so the robots are composed together rather
                // than lazily one by one.
                item {
                    if (model.robots.isEmpty()) {
                        EmptyRobotView(viewModel)
                    } else {
                        NormalRobotView(viewModel, model)
                    }
                }
            }
        }
        // The footer is aligned to the bottom of the Box and drawn after the list, so it overlays
        // the list; the list's bottom padding is what keeps them apart.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(60.dp + navigationHeight)
                .align(Alignment.BottomStart)
                .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp + navigationHeight),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A selected but inactive robot gets two choices: save without activating, or activate
            // and save. Any other case gets a single confirm button.
            if (model.selectedRobot != null && !model.selectedRobot!!.isActive()) {
                // The daily cost comes from calculatePremiumFeature and is embedded in the button
                // label. The same text is also passed to ConfirmRobotSelection.
                val primaryButtonText = "${model.calculatePremiumFeature?.expendDailyAmount}贝/天，保存并启用"
                val secondaryButtonText = "保存"
                SuiSecondaryTextButton(
                    text = secondaryButtonText,
                    modifier = Modifier
                        .height(44.dp)
                        .width(100.dp),
                    enabled = true
                ) {
                    // Save confirms with the IS_UNABLE job status, then exits selection, then
                    // navigates to the inactive-robot route. The confirm intent is sent before the
                    // exit intent.
                    viewModel.onIntent(RobotSelectionIntent.ConfirmRobotSelection(RobotJobStatusEnum.IS_UNABLE.status, secondaryButtonText))
                    viewModel.onIntent(RobotSelectionIntent.ExitRobotSelection)
                    navController.navigate(RobotDestination.RobotInactiveButAssignJob.route)
                }
                Spacer(modifier = Modifier.width(8.dp))
                // weight(1f) lets the primary button take the width left after the fixed 100dp
                // secondary button and the 8dp spacer.
                SuiPrimaryTextButton(
                    text = primaryButtonText, modifier = Modifier
                        .height(44.dp)
                        .weight(1f),
                    enabled = true
                ) {
                    // 走开启机器人，并确认机器人流程
                    viewModel.onIntent(RobotSelectionIntent.StartUpRobot {
                        // Confirmation and popBackStack live inside the callback passed to
                        // StartUpRobot, so they run only if the view model invokes that callback.
                        viewModel.onIntent(RobotSelectionIntent.ConfirmRobotSelection(RobotJobStatusEnum.IS_IN_SERVICE.status, primaryButtonText))
                        navController.popBackStack()
                    })
                }
            } else {
                // This branch covers both no selection and an active selected robot. The button
                // stays disabled until a robot is selected.
                val buttonText = "确定"
                SuiPrimaryTextButton(
                    text = buttonText,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(44.dp), enabled = model.selectedRobot != null
                ) {
                    // Confirms with the IS_IN_SERVICE status and then closes the sheet through
                    // finish.
                    viewModel.onIntent(RobotSelectionIntent.ConfirmRobotSelection(RobotJobStatusEnum.IS_IN_SERVICE.status, buttonText))
                    finish()
                }
            }
        }
    }
}


/**
 * Lists every robot from the model as a RobotItemView, followed by a dashed "add robot" row that
 * shows a spinning loading icon while model.isAddingRobot is true.
 */
@Composable
fun NormalRobotView(viewModel: RobotTimeSelectionViewModel, model: RobotSelectionModel) {
    Column(
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        val colors = SCThemeHolder.getColors()
        paragraphBody(
            text = "自动入账任务需要分配给机器人执行，请选择执行任务的机器人：",
            style = TextStyle(colors.text.body)
        )
        // A card is marked selected when the robot equals model.selectedRobot under Robot's
        // equals. A 12dp spacer follows every card, including the last one before the add row.
        Spacer(modifier = Modifier.height(16.dp))
        //机器人列表
        model.robots.forEach { robot ->
            RobotItemView(viewModel = viewModel, robot = robot, model.selectedRobot == robot)
            Spacer(modifier = Modifier.height(12.dp))
        }
        val brush = Brush.linearGradient(listOf(colors.border.normal, colors.border.normal))
        val stroke = Stroke(
            width = 2F, pathEffect = PathEffect.dashPathEffect(floatArrayOf(10F, 10F))
        )
        // The transition keeps running while this view is composed, but its angle is applied only
        // while a robot is being added.
        val infiniteTransition = rememberInfiniteTransition(label = "")
        // The angle goes from 0 to 360 over 1000ms with linear easing and restarts, so the icon
        // turns once per second at constant speed.
        val angle by infiniteTransition.animateFloat(
            initialValue = 0F, targetValue = 360F, animationSpec = infiniteRepeatable(
                animation = tween(durationMillis = 1000, easing = LinearEasing),
                repeatMode = RepeatMode.Restart
            ), label = ""
        )
        // The add row is 30dp tall with a 15dp dashed corner radius, so its ends are fully
        // rounded. Its click is throttled and sends AddRobot(false).
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center,
            modifier = Modifier
                .fillMaxWidth()
                .height(30.dp)
                .background(Color.Transparent, shape = RoundedCornerShape(15.dp))
                .drawWithContent {
                    drawContent()
                    val cornerRadius = CornerRadius(15.dp.toPx(), 15.dp.toPx())
                    drawRoundRect(
                        brush = brush, cornerRadius = cornerRadius, style = stroke
                    )
                }
                .noRippleClickable(enabled = true, enabledThrottle = true) {
                    viewModel.onIntent(RobotSelectionIntent.AddRobot(false))
                }
        ) {
            // While isAddingRobot is true, the icon switches to the loading drawable and rotates
            // by the animated angle; otherwise the plus icon is shown upright.
            Icon(
                painterResource(
                    id = if (model.isAddingRobot) {
                        R.drawable.loading_weak_mode
                    } else {
                        AssistIcons.assistAddSmall
                    }
                ),
                contentDescription = null,
                modifier = Modifier
                    .size(12.dp)
                    .rotate(
                        if (model.isAddingRobot) {
                            angle
                        } else {
                            0F
                        }
                    ),
                tint = colors.text.accent
            )

            // The label uses the same accent color as the icon tint, so the pair reads as one
            // control.
            caption1(
                text = "添加机器人",
                modifier = Modifier.padding(start = 4.dp),
                style = TextStyle(colors.text.accent)
            )
        }
    }
}
