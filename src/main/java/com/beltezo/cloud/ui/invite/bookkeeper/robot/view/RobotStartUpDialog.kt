/*
 * Builds a modal bottom sheet for starting a robot, with two navigation routes: a start-up screen
 * and a success screen. RobotStartUpDialog owns the nav controller and a finish action that hides
 * the sheet, and hands that action to both screens. On the start-up screen, the bottom start
 * area's callback sends a RobotStartService intent to the view model, and its onSucceed callback
 * moves to the result route. Closing the result screen both hides the sheet and pops back to the
 * start-up route.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.robot.view

import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.beltezo.cloud.ui.invite.bookkeeper.robot.RobotDetailIntent
import com.beltezo.cloud.ui.invite.bookkeeper.robot.RobotDetailViewModel
import com.beltezo.cloud.ui.widget.notificationbar.NotificationBar
import com.pritaro.ui.controls.SuiBottomSheetDialog
import com.pritaro.ui.controls.SuiBottomSheetDialogHeader
import com.pritaro.ui.controls.body
import com.ixterio.library.advance.button.StackedButton
import com.ixterio.library.advance.confirm.ConfirmResultSuccess
import kotlinx.coroutines.launch
import unnamed.SCThemeHolder
import unnamed.CloudScreenUtils

@Composable
fun RobotStartUpContent(
    viewModel: RobotDetailViewModel, navController: NavHostController, finish: () -> Unit
) {
    // Past endY the gradient clamps, so everything below the first 64.dp is drawn in
    // gradientEndColor (the sheet's primary background).
    val gradientEndColor = SCThemeHolder.colors.background.primary
    // The 64.dp is converted to pixels at the current density, so at density 3 the gradient ends
    // at 192f px.
    val gradientEndY = with(LocalDensity.current) { 64.dp.toPx() }
    Column(
        Modifier
            .fillMaxWidth()
            .background(
                brush = Brush.verticalGradient(
                    listOf(Color.White, gradientEndColor),
                    startY = 0f,
                    endY = gradientEndY
                ),
                shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SuiBottomSheetDialogHeader(title = "启用机器人",
            desc = null,
            leftClickEvent = null,
            rightClickEvent = finish
        )
        // Starts true and is remembered for this screen; NotificationBar reports its visibility
        // through onShow, and a false value removes both the bar and the spacer above it.
        var isNotificationVisible by remember { mutableStateOf(true) }
        if (isNotificationVisible) {
            Spacer(modifier = Modifier.height(12.dp))
            NotificationBar(
                "JQRQYW",
                onShow = { isNotificationVisible = it },
            )
        }
        Spacer(modifier = Modifier.height(12.dp))
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .height(302.dp)
                .padding(horizontal = 10.dp),
            shape = RoundedCornerShape(12.dp),
            elevation = 0.dp
        ) {
            RobotConsentView(modifier = Modifier)
        }
        Spacer(modifier = Modifier.height(12.dp))
        // The value handed to this callback is forwarded as robotCostContent, and the screen
        // changes only when the view model calls onSucceed, not when the button is pressed.
        bottomRobotStartArea("JQRQYS", viewModel, {
            viewModel.handleIntent(RobotDetailIntent.RobotStartService(onSucceed = {
                navController.navigate("RobotStartUpResult")
            }, robotCostContent = it))
        })
    }
}

@OptIn(ExperimentalAnimationApi::class, ExperimentalMaterialApi::class)
@Composable
fun RobotStartUpDialog(viewModel: RobotDetailViewModel, sheetState: ModalBottomSheetState) {
    // A scope is needed because sheetState.hide() is a suspend function and cannot be called
    // directly from click handlers.
    val coroutine = rememberCoroutineScope()
    val navController = rememberNavController()
    // The lambda launches the hide and returns the launched Job, so callers that expect () -> Unit
    // wrap it as { finish() }.
    val finish = {
        coroutine.launch {
            sheetState.hide()
        }
    }
    SuiBottomSheetDialog(sheetState = sheetState) {
        // These route names must match the string passed to navigate in RobotStartUpContent,
        // because navigating to an unregistered route throws.
        NavHost(navController = navController, startDestination = "RobotStartUpContent") {
            composable("RobotStartUpContent") {
                RobotStartUpContent(viewModel, navController, finish = { finish() })
            }
            composable("RobotStartUpResult") {
                // The hide runs in a launched coroutine while popBackStack runs at once, so the
                // back stack is returned to the start-up route and the next opening of the sheet
                // shows that screen.
                RobotStartUpResult(finish = {
                    finish.invoke()
                    navController.popBackStack()
                })
            }
        }
        // The value from CloudScreenUtils.getHigh is used as dp, giving an extra strip in the
        // primary background below whichever route the NavHost shows.
        val high = CloudScreenUtils.getHigh(LocalContext.current).dp
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(high)
                .background(SCThemeHolder.colors.background.primary)
        )
    }
}

@Composable
fun RobotStartUpResult(finish: () -> Unit) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The header has no title or description and only a right-side close action, which is the
        // same finish passed to the button below.
        SuiBottomSheetDialogHeader(title = null, desc = null, leftClickEvent = null, rightClickEvent = finish)
        ConfirmResultSuccess(text = "启用成功")
        body(
            text = "可在成员管理中停用或删除机器人",
            textStyle = TextStyle(color = SCThemeHolder.colors.text.secondary)
        )
        // The button and the header's close action have the same effect, hiding the sheet and
        // popping back to the start-up route.
        StackedButton(text = "我知道了", onClick = finish)
    }
}

/**
 * The start-up sheet's card: the robot being started (its card: picture, name, status, price).
 */
@Composable
fun RobotConsentView(modifier: Modifier = Modifier) {
    // The padding is added to the modifier passed in by the caller, so any caller padding applies
    // outside these 12.dp.
    Column(modifier = modifier.padding(horizontal = 12.dp)) {
        RobotDetailCard()
    }
}
