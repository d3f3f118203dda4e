/*
 * Suspends for throttleTime, then clears clicked, but only if it was true; otherwise returns
 * immediately.
 */
package com.beltezo.cloud.compose.widget

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// 根据传入的延迟时间重置点击状态
suspend fun throttleClickReset(throttleTime: Long, clicked: MutableState<Boolean>) {
    if (clicked.value) {
        delay(throttleTime)
        clicked.value = false
    }
}
