package com.beltezo.cloud.api

import android.content.Context
import unnamed.LogHelper

/**
 * Adds a bookkeeping robot to the current book (the add-robot row of the member list): onResult
 * gets true and the new robot's user id on success, false and null on any failure. context is the
 * calling page's.
 */
suspend fun RobotApi.addRobotAdapter(context: Context, onResult: (Boolean, String?) -> Unit) {
    try {
        val robot = addRobot(RobotApi.RobotBody())
        onResult(true, robot.robotUserId)
    } catch (e: Exception) {
        LogHelper.logException("", "suicloud", "RobotApi", "addRobotAdapter", e)
        onResult(false, null)
    }
}
