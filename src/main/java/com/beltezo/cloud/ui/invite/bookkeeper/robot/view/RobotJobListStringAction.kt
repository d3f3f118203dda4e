/*
 * Callback that takes a string and does nothing with it.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.robot.view

internal object RobotJobListStringAction : Function1<String, Unit> {
    override operator fun invoke(it: String) {}
}
