/*
 * Callback that does nothing when invoked, for slots that need a no-argument action.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.robot.view

internal object RobotJobListNoOpAction : Function0<Unit> {
    override operator fun invoke() {}
}
