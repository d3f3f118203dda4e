/*
 * Shows a bottom sheet that runs a Compose navigation flow for setting when a robot job triggers,
 * choosing a robot and showing result screens. onCreate copies the fragment arguments into one
 * RobotTimeSelectionViewModel, seeds the time and robot selection state and picks the start route.
 * onCreateView then builds a NavHost that opens at that route. Every screen gets the same view
 * model and a callback that dismisses the sheet. The confirm callback is copied into the view
 * model at the end of onCreate, so callers must assign it before the fragment is created.
 */
package com.beltezo.cloud.ui.robot

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.cloud.R
import com.beltezo.cloud.data.NotifyType
import com.beltezo.cloud.ui.robot.model.JobTrigger
import com.beltezo.cloud.ui.robot.model.Robot
import com.beltezo.cloud.ui.robot.model.RobotJob
import com.beltezo.cloud.ui.robot.model.RobotSelectionIntent
import com.beltezo.cloud.ui.robot.view.RobotDestination
import com.beltezo.cloud.ui.robot.view.RobotInactiveButAssignJob
import com.beltezo.cloud.ui.robot.view.RobotJobStartSucceed
import com.beltezo.cloud.ui.robot.view.RobotStartSucceed
import com.beltezo.cloud.ui.robot.view.RobotTimeSelectionView
import com.beltezo.cloud.ui.robot.view.RobotSelectionView
import com.beltezo.cloud.ui.robot.viewmodel.RobotTimeSelectionViewModel
import com.pritaro.ui.SuiThemeImmersion
import org.json.JSONObject
import unnamed.EventTracker
import unnamed.SCThemeHolder
import unnamed.SheetHeightUtil
import unnamed.TimeSelectionState

class RobotSelectionDialog : BottomSheetDialogFragment() {
    /**
     * Gets the chosen robot (possibly null), an Int and the trigger. It defaults to a no-op.
     * onCreate hands the current lambda reference to the view model, so a later reassignment here
     * never reaches the view model.
     */
    var onConfirmRobotJob: (Robot?, Int, JobTrigger) -> Unit = { _, _, _ -> }
    /**
     * Scoped to this fragment and shared by all five composable screens, so the state they read
     * and change lives here.
     */
    private val viewModel: RobotTimeSelectionViewModel by ViewModelUtil.fragmentViewModel(
        this,
        RobotTimeSelectionViewModel::class,
    )
    /**
     * The route NavHost opens at. It stays TimeSelection unless the "startDestination" argument
     * replaces it in onCreate. It is read again to decide isFirstInit for the inactive-robot
     * screen.
     */
    private var currentRoute: String = RobotDestination.TimeSelection.route

    /**
     * onCreateDialog reads this style back through theme when it builds the BottomSheetDialog.
     */
    override fun getTheme(): Int = R.style.BottomSheetDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument becomes an empty string. JSONObject.quote escapes it, so the tracking
        // extra stays a valid JSON object.
        val dFrom = arguments?.getString("dFrom") ?: ""
        viewModel.dfrom = dFrom
        EventTracker.logViewWithExtra("自动入账浮层_设置自动入账时间_浏览", """{"dfrom": ${JSONObject.quote(dFrom)}}""")
        // All seeding below, including the start route, runs only when a RobotJob is passed.
        // Without one, currentRoute stays TimeSelection and only dfrom and the callback are set.
        // An unknown repeatStrategy falls back to EVERY_MONTH, and a null firstTriggerTime falls
        // back to the current time.
        arguments?.getParcelable<RobotJob>("currentRobotJob")?.let {
            // 初始化 RobotJob
            viewModel.robotJob = it
            // 初始化时间选择界面状态
            viewModel.onTimeSelectionIntent(
                TimeSelectionState.InitTimeSelectionModel(
                    dialogTitle = arguments?.getString("dialogTitle") ?: "",
                    isRobotTimeSelection = arguments?.getBoolean("isEnableOpenRobot") ?: false,
                    false,
                    repeatStrategy =
                        NotifyType.findByValue(
                            value = it.repeatStrategy,
                            default = NotifyType.EVERY_MONTH,
                        ),
                    specificTimeMills = it.firstTriggerTime?.toLong() ?: System.currentTimeMillis(),
                ),
            )
            // 初始化机器人选择界面状态
            arguments?.getString("robotUserId")?.let { userId ->
                viewModel.onIntent(RobotSelectionIntent.InitRobotSelection(userId))
                // Runs after InitTimeSelectionModel and after the robot selection is initialised,
                // and only when a robotUserId argument exists.
                viewModel.onTimeSelectionIntent(TimeSelectionState.DefaultTimeSelection)
            }

            // 默认进入的页面
            arguments?.getString("startDestination")?.let {
                currentRoute = it
                // Each non-default route sends the view model one intent that matches that screen.
                // The TimeSelection route sends none.
                when (currentRoute) {
                    RobotDestination.RobotJobStartSucceed.route ->
                        viewModel.onIntent(RobotSelectionIntent.OpenRobotHelp)
                    RobotDestination.RobotInactiveButAssignJob.route ->
                        viewModel.onIntent(RobotSelectionIntent.ExitRobotSelection)
                    RobotDestination.RobotStartSucceed.route ->
                        viewModel.onIntent(RobotSelectionIntent.CloseRobotSelection)
                    RobotDestination.RobotSelection.route ->
                        viewModel.onIntent(RobotSelectionIntent.RefreshRobotList)
                }
            }
        }
        // 设置结果回调
        viewModel.onConfirmRobotJob = onConfirmRobotJob
    }

    /**
     * The sheet settings are applied in the show listener, once the sheet's behavior is in place.
     * Drag is turned off, and the peek height comes from SheetHeightUtil.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme).apply {
            setOnShowListener { dialogInterface ->
                (dialogInterface as? BottomSheetDialog)?.let { sheet ->
                    sheet.behavior.isDraggable = false
                    sheet.behavior.peekHeight = SheetHeightUtil.getPeekHeight(context)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View =
        ComposeView(requireActivity()).apply {
            // Full width with wrapped height, so the sheet takes the height of the current
            // screen's content.
            layoutParams =
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                )
            // Closes the whole sheet from any screen, not just the current route.
            val onFinish = { dismiss() }
            setContent {
                SuiThemeImmersion {
                    // Remembered across recompositions, so the back stack of the flow survives
                    // redraws inside this ComposeView.
                    val navController = rememberNavController()
                    Column(
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .background(
                                    color = SCThemeHolder.getColors().background.primary,
                                    shape =
                                        RoundedCornerShape(
                                            topStart = 12.dp,
                                            topEnd = 12.dp,
                                        ),
                                ),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        val context = LocalContext.current
                        NavHost(
                            navController = navController,
                            startDestination = currentRoute,
                        ) {
                            // The time screen and the robot list get navController, so they can
                            // move to the other routes. The result screens only get the view model
                            // and onFinish.
                            composable(route = RobotDestination.TimeSelection.route) {
                                RobotTimeSelectionView(
                                    viewModel,
                                    navController,
                                    onFinish,
                                )
                            }
                            composable(route = RobotDestination.RobotSelection.route) {
                                RobotSelectionView(viewModel, navController, onFinish)
                            }
                            composable(route = RobotDestination.RobotJobStartSucceed.route) {
                                RobotJobStartSucceed(viewModel, onFinish)
                            }
                            composable(route = RobotDestination.RobotStartSucceed.route) {
                                RobotStartSucceed(viewModel, onFinish)
                            }
                            composable(route = RobotDestination.RobotInactiveButAssignJob.route) {
                                // isFirstInit is true only when the sheet opened straight onto
                                // this route through the "startDestination" argument. It is false
                                // when another screen navigated here.
                                RobotInactiveButAssignJob(
                                    viewModel = viewModel,
                                    isFirstInit = currentRoute == RobotDestination.RobotInactiveButAssignJob.route,
                                    onClose = onFinish,
                                )
                            }
                        }
                    }
                }
            }
        }

    companion object {}
}
