/*
 * Suspending throttle step for a shared clicked flag. When clicked is true, it waits throttleTime
 * milliseconds and then toggles the flag, so a still-true value becomes false. When clicked is
 * false, it returns at once without waiting.
 */
package com.ixterio.cometengine.ui.screen

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * 防抖 Click
 */
private class ThrottleClick(private val throttleTime: Long, private val clicked: MutableState<Boolean>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // 如果点击了
        if (clicked.value) {
            // 等待 throttleTime
            delay(throttleTime)
            // 重置点击状态
            clicked.value = !clicked.value
        }
    }
}
