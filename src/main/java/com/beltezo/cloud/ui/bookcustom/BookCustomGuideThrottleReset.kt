/*
 * Waits for throttleTime and then clears the shared clicked flag; if the flag is already false it
 * returns at once without waiting.
 */
package com.beltezo.cloud.ui.bookcustom

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun resetClickedAfterThrottle(throttleTime: Long, clicked: MutableState<Boolean>) {
    if (clicked.value) {
        // 重置点击状态
        delay(throttleTime)
        clicked.value = false
    }
}
