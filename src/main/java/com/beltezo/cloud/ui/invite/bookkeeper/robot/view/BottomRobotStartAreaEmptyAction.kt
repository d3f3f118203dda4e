/*
 * Defines a private singleton function object that takes no arguments and does nothing when
 * invoked.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.robot.view

private object BottomRobotStartAreaEmptyAction : () -> Unit {
    override fun invoke() {

    }
}
