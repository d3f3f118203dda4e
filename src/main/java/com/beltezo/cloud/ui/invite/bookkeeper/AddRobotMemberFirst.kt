/*
 * Adds a robot member with a default RobotBody through the adapter's robot API, posts "member_add"
 * and opens the robot's detail screen. Errors become a toast, and the add icon stops spinning
 * either way.
 */
package com.beltezo.cloud.ui.invite.bookkeeper

import android.animation.ObjectAnimator
import android.widget.ImageView
import com.beltezo.cloud.api.RobotApi
import com.beltezo.cloud.ui.invite.bookkeeper.robot.RobotDetailActivity
import com.pritaro.ui.R
import unnamed.EventBus as EventNotifier
import unnamed.ToastHelper

private suspend fun addRobotMemberFirst(
    adapter: BookKeeperListAdapter,
    rotationAnimator: ObjectAnimator,
    robotAddIv: ImageView
) {
    try {
        val robot = adapter.yunRobotApi.addRobot(RobotApi.RobotBody())
        // A null result skips the event and the navigation without any message.
        if (robot != null) {
            EventNotifier.post("member_add")
            RobotDetailActivity.startWithRobot(adapter.context, robot)
        }
    } catch (e: Throwable) {
        ToastHelper.show(e.message)
    } finally {
        // Stop the loading spin and restore the add icon
        rotationAnimator.cancel()
        // Cancel leaves the view mid-turn, so the rotation is reset to 0 here.
        robotAddIv.rotation = 0f
        robotAddIv.setImageResource(R.drawable.assist_add_small)
    }
}
