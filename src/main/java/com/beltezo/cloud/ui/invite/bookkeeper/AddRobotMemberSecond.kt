/*
 * Requests a new robot from the adapter's robot API with a default RobotBody. A returned robot
 * triggers a "member_add" event and its detail screen, any thrown error is toasted, and the
 * spinner is reset afterwards.
 */
package com.beltezo.cloud.ui.invite.bookkeeper

import android.animation.ObjectAnimator
import android.widget.ImageView
import com.beltezo.cloud.api.RobotApi
import com.beltezo.cloud.ui.invite.bookkeeper.robot.RobotDetailActivity
import com.pritaro.ui.R
import unnamed.EventBus as EventNotifier
import unnamed.ToastHelper

private suspend fun addRobotMemberSecond(
    adapter: BookKeeperListAdapter,
    rotationAnimator: ObjectAnimator,
    robotAddIv: ImageView
) {
    try {
        val robot = adapter.yunRobotApi.addRobot(RobotApi.RobotBody())
        // Nothing is posted or opened when the API returns null.
        if (robot != null) {
            EventNotifier.post("member_add")
            RobotDetailActivity.startWithRobot(adapter.context, robot)
        }
    } catch (e: Throwable) {
        ToastHelper.show(e.message)
    } finally {
        // Stop the loading spin and restore the add icon
        rotationAnimator.cancel()
        // ObjectAnimator.cancel stops at the current angle, so the rotation is set back to 0.
        robotAddIv.rotation = 0f
        robotAddIv.setImageResource(R.drawable.assist_add_small)
    }
}
