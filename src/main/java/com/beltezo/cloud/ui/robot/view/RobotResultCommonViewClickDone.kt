/*
 * Throttled click handler that sets the clicked flag before calling finish, so the clickable is
 * disabled while finish runs.
 */
package com.beltezo.cloud.ui.robot.view

import androidx.compose.runtime.MutableState

internal class RobotResultCommonViewClickDone(
    private val clicked: MutableState<Boolean>,
    private val finish: () -> Unit,
): () -> Unit {
    override fun invoke() {
        clicked.value = true
        finish()
    }
}
