/*
 * Declares a no-argument callback object, visible only in this file, that does nothing.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.robot.view

private object RobotDetailScreenEmptyAction : Function0<Unit> {
    override fun invoke() {
    }
}
