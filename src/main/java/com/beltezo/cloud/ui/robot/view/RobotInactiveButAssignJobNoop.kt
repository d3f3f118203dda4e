/*
 * Private function object whose invoke does nothing, usable as an empty callback.
 */
package com.beltezo.cloud.ui.robot.view

private object RobotInactiveButAssignJobNoop: () -> Unit  {
    override fun invoke() {
    }
}
