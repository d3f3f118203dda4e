/*
 * Clears clicked after throttleTime if it was set, so MessageNoticeClickAction accepts its next
 * click.
 */
package com.beltezo.biz.message.screen

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun messageNoticeThrottleReset(throttleTime: Long, clicked: MutableState<Boolean>) {
    if (clicked.value) {
        delay(throttleTime)
        clicked.value = false
    }
}
