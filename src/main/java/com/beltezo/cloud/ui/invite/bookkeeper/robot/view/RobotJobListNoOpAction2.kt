/*
 * A second no-argument callback, separate from RobotJobListNoOpAction, that also does nothing.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.robot.view

internal object RobotJobListNoOpAction2 : Function0<Unit> {
    override operator fun invoke() {}
}
