/*
 * If the clicked flag is set, waits throttleTime milliseconds and then clears it, which reopens
 * the throttle window.
 */
package com.beltezo.cloud.ui.account.edit

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun resetClickedAfterDelay(
    clicked: MutableState<Boolean>,
    throttleTime: Long
) {
    if (clicked.value) {
        // 协程在delay挂起期间，会被底层逻辑取消，后续逻辑不会执行
        delay(throttleTime)
        clicked.value = false
    }
}
