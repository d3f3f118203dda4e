package com.ixterio.cometengine.ui.screen

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// Re-enables clicking once the throttle time has passed.
suspend fun resetThrottle(throttleTime: Long, clicked: MutableState<Boolean>) {
    // A false flag needs no reset and returns at once.
    if (clicked.value) {
        delay(throttleTime)
        // The flag is true here, so this sets it back to false.
        clicked.value = !clicked.value
    }
}
