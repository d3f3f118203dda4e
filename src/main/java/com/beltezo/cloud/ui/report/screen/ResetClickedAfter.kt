/*
 * Clears the click flag after the throttle delay, or returns at once if the flag is already false.
 */
package com.beltezo.cloud.ui.report.screen

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun resetClickedAfter(throttleTime: Long, clicked: MutableState<Boolean>) {
    if (clicked.value) {
        delay(throttleTime)
        clicked.value = false
    }
}
