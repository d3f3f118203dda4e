package com.beltezo.cloud.ui.invite.screen

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// Reset the action during the period of double-click intervals
internal suspend fun resetNoRippleThrottleAfterDelay(
    throttleTime:Long,
    clicked: MutableState<Boolean>
) {
    // Skipped when nothing was clicked; otherwise the flag clears after the window.
    if (clicked.value) {
        delay(throttleTime)
        clicked.value = false
    }
}
