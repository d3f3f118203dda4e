/*
 * If clicked is already false, this returns at once without waiting. If it is cancelled during the
 * delay, the flag stays true.
 */
package com.beltezo.biz.deletebook

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * 等待一段时间后将clicked重置为false
 */
internal suspend fun resetClickedAfterDelay(
    throttleTime: Long,
    clicked: MutableState<Boolean>
) {
    if (clicked.value) {
        delay(throttleTime)
        clicked.value = false
    }
}
