/*
 * A no-argument callback object whose invocation does nothing.
 */
package com.beltezo.cloud.ui.robot.view

internal object RobotSelectionViewAction: (() -> Unit) {
    override fun invoke() {

    }
}
