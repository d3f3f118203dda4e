/*
 * Unthrottled click handler that calls the supplied finish callback on every click.
 */
package com.beltezo.cloud.ui.robot.view

internal class RobotResultCommonViewFinish(private val finish: () -> Unit): () -> Unit {
    override fun invoke() {
        finish()
    }
}
