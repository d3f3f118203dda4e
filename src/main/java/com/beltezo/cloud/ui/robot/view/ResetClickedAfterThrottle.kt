/*
 * Waits throttleTime milliseconds while the flag is set, then toggles it back to false.
 */
package com.beltezo.cloud.ui.robot.view

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun resetClickedAfterThrottle(
    throttleTime: Long,
    clicked: MutableState<Boolean>,
) {
    if (clicked.value) {
        delay(throttleTime)
        clicked.value = !clicked.value
    }
}
