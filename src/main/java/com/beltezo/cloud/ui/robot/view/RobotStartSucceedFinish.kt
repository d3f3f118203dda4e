/*
 * Click handler that forwards each invocation straight to the supplied finish callback.
 */
package com.beltezo.cloud.ui.robot.view

internal class RobotStartSucceedFinish(private val finish: () -> Unit): () -> Unit {
    override fun invoke() {
        finish()
    }
}
