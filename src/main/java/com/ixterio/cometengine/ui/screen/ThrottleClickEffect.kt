/*
 * Waits the throttle time after a click, then flips the clicked flag back.
 */
package com.ixterio.cometengine.ui.screen

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// 点击后等待节流时间，再切换点击状态
internal suspend fun throttleClickEffect(
    throttleTime: Long,
    clicked: MutableState<Boolean>,
) {
    // A false flag returns at once, without waiting.
    if (clicked.value) {
        delay(throttleTime)
        clicked.value = !clicked.value
    }
}
