/*
 * Another string callback that does no work with its argument.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.robot.view

internal object RobotJobListStringNoOpAction : Function1<String, Unit> {
    override operator fun invoke(p0: String) {}
}
