/*
 * A shared no-argument callback that does nothing when invoked.
 */
package com.beltezo.cloud.ui.robot.view

internal object RobotTimeSelectionViewEmptyAction : () -> Unit {

    override fun invoke() {}

}
