/*
 * Shows a robot's detail page in Compose and hands the view model the robot to load. A caller
 * launches it with either a serialized Robot or just a robot user id. onCreate builds the screen
 * and sends the view model an init intent. onStart then asks it to load the detail and closes the
 * page if that fails.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.robot

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseActivity
import com.beltezo.cloud.ui.invite.bookkeeper.robot.view.RobotDetailScreen
import com.beltezo.cloud.ui.robot.model.Robot
import com.pritaro.ui.suiThemeImmersion
import unnamed.EventTracker
import unnamed.ToastUtil

/**
 * 机器人详情页面
 *
 */
class RobotDetailActivity : BaseActivity() {

    /**
     * Shared with RobotDetailScreen, so intents sent here and actions from the UI reach the same
     * state.
     */
    private val viewModel by ViewModelUtil.activityViewModel(this, RobotDetailViewModel::class)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            suiThemeImmersion {
                RobotDetailScreen(
                    viewModel = viewModel,
                    onBackPressed = {
                        finish()
                    }
                )
            }
        }

        // 处理 Intent 参数
        val robot = intent.getSerializableExtra(EXTRA_ROBOT) as Robot?
        val robotDetail = robot?.convertToRobotDetail()
        // A passed Robot's own id wins, and the string extra is read only when no Robot came in,
        // so launching with a Robot needs no separate id extra.
        val robotUserId = robot?.robotUserId ?: intent.getStringExtra(EXTRA_ROBOT_USER_ID)
        // With no id there is nothing to load, so the page shows an error toast and closes instead
        // of initializing.
        if (robotUserId == null) {
            ToastUtil.showErrorToast("机器人信息错误")
            finish()
        } else {
            // robotDetail stays null when the page was opened with only an id.
            viewModel.handleIntent(RobotDetailIntent.InitRobotDetail(robotUserId, robotDetail))
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the detail reloads when the user comes back to this page.
        // Success logs a view event carrying the loaded priceTag and currentJobNumber.
        viewModel.loadRobotDetail(
            onError = { finish() },
            onSucceed = {
                EventTracker.logViewWithExtra("机器人详情页_浏览", "{\"robot_status\":\"${it.priceTag}\",\"current_job_number\":\"${it.currentJobNumber}\"}")
            }
        )
    }

    companion object {

        /**
         * Both keys are private, so callers must go through the two start methods below.
         */
        private const val EXTRA_ROBOT_USER_ID = "extra_robot_user_id"
        private const val EXTRA_ROBOT = "extra_robot"

        fun startWithRobotUserId(context: Context, robotUserId: String) {
            context.startActivity(
                Intent(context, RobotDetailActivity::class.java).apply {
                    putExtra(EXTRA_ROBOT_USER_ID, robotUserId)
                }
            )
        }

        fun startWithRobot(context: Context, robot: Robot) {
            context.startActivity(
                Intent(context, RobotDetailActivity::class.java).apply {
                    putExtra(EXTRA_ROBOT, robot)
                }
            )
        }
    }

}
