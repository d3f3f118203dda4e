/*
 * Waits throttleTime and then clears the flag if it was set; cancelling during the delay leaves it
 * true.
 */
package com.beltezo.account.ui.editphone

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * 点击第N秒后重置点击状态为可点击
 */
internal suspend fun throttleClickReset(
    throttleTime: Long, clicked: MutableState<Boolean>
) {
    if (clicked.value) {
        delay(throttleTime)
        clicked.value = false
    }
}
