/*
 * Shows a robot's running records in Compose, keyed by a robot user id from the launching intent.
 * onCreate builds the screen and then checks the id. If it is missing, the page shows an error
 * toast and closes. Otherwise it sends the view model two intents in a fixed order: first the init
 * with the id, then the record load.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.robot

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseActivity
import com.beltezo.cloud.ui.invite.bookkeeper.robot.view.RobotRunningRecordScreen
import com.pritaro.ui.suiThemeImmersion
import unnamed.ToastUtil

/**
 * 机器人运行记录
 *
 */
class RobotRunningRecordActivity : BaseActivity() {

    /**
     * The same instance is passed to RobotRunningRecordScreen, so the UI and the intents
     * dispatched here share one state.
     */
    private val viewModel by ViewModelUtil.activityViewModel(this, RobotRunningRecordViewModel::class)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            suiThemeImmersion {
                RobotRunningRecordScreen(viewModel = viewModel, finish = { finish() })
            }
        }

        // Unlike the detail page there is no Robot fallback, so this string extra is the only way
        // to supply the id.
        val robotUserId = intent.getStringExtra(EXTRA_ROBOT_USER_ID)
        if (robotUserId == null) {
            ToastUtil.showErrorToast("机器人信息错误")
            finish()
        } else {
            viewModel.dispatch(RobotRunningRecordIntent.InitRobotRunningRecordModel(robotUserId))
            // Sent after the init intent, so the load runs once the robot id has been given to the
            // view model.
            viewModel.dispatch(RobotRunningRecordIntent.LoadRunningRecord)
        }
    }

    companion object {

        /**
         * The key has the same value as the one in RobotDetailActivity, but each activity reads
         * only its own.
         */
        private const val EXTRA_ROBOT_USER_ID = "extra_robot_user_id"

        fun startWithRobotUserId(context: Context, robotUserId: String) {
            context.startActivity(
                Intent(context, RobotRunningRecordActivity::class.java).apply {
                    putExtra(EXTRA_ROBOT_USER_ID, robotUserId)
                }
            )
        }
    }

}
