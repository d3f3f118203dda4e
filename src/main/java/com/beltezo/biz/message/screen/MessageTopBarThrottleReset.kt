/*
 * Waits throttleTime, then clears the clicked flag so the next click fires. It returns at once if
 * the flag is already false.
 */
package com.beltezo.biz.message.screen

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * 防抖逻辑
 * 处于已点击状态时 等待 throttleTime 后恢复为可点击
 */
internal suspend fun throttleReset(
    throttleTime: Long,
    clickedState: MutableState<Boolean>
) {
    if (clickedState.value) {
        delay(throttleTime)
        clickedState.value = false
    }
}
