package com.beltezo.account.ui.editphone

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * 点击后，等点击冷却时间结束后，恢复点击状态
 */
internal suspend fun resetClickedAfterThrottle(
    throttleTime: Long,
    clicked: MutableState<Boolean>,
) {
    // Does nothing if clicked is already false; a cancel during the delay leaves clicked true for
    // the next timer to clear.
    if (clicked.value) {
        delay(throttleTime)
        clicked.value = false
    }
}
