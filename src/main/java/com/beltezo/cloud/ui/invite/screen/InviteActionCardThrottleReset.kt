package com.beltezo.cloud.ui.invite.screen

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// Reset the action during the period of double-click intervals
internal suspend fun resetThrottleAfterDelay(
    throttleTime:Long,
    clicked: MutableState<Boolean>
) {
    // Nothing to clear unless a click set the flag; clearing waits out the full window.
    if (clicked.value) {
        delay(throttleTime)
        clicked.value = false
    }
}
