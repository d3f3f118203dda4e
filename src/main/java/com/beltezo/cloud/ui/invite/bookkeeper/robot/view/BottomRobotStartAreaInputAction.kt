/*
 * Defines a private singleton function object that accepts one String, ignores it and does
 * nothing.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.robot.view

private object BottomRobotStartAreaInputAction : (String) -> Unit {
    override fun invoke(it: String) {

    }
}
