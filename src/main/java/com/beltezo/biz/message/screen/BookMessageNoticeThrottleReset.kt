/*
 * Waits throttleTime and then clears clicked. Returns at once if clicked is already false.
 */
package com.beltezo.biz.message.screen

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun bookMessageNoticeThrottleReset(throttleTime: Long, clicked: MutableState<Boolean>) {
    if (clicked.value) {
        delay(throttleTime)
        clicked.value = false
    }
}
