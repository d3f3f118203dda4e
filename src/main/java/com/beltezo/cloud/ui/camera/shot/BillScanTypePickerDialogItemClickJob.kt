/*
 * Waits throttleTime milliseconds and then clears clicked, but only if clicked was already set on
 * entry.
 */
package com.beltezo.cloud.ui.camera.shot

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun resetClickedAfterThrottle(
    throttleTime: Long,
    clicked: MutableState<Boolean>,
) {
    if (clicked.value) {
        delay(throttleTime)
        clicked.value = false
    }
}
