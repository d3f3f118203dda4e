/*
 * Clears the clicked flag after throttleTime milliseconds, and returns at once when the flag is
 * already false.
 */
package com.beltezo.cloud.ui.bananabill

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * 延迟重置点击状态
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
