/*
 * If the shared flag is set, this waits throttleTime milliseconds and then clears it; an unset
 * flag returns at once.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.robot.view

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

private class ThrottleClickCoroutine(
    private val throttleTime: Long,
    private val clicked: MutableState<Boolean>
) : suspend () -> Unit {
    override suspend fun invoke() {
        // 已经点击过，throttleTime 时长内不可以点击
        if (clicked.value) {
            delay(throttleTime)
            clicked.value = false
        }
    }
}
