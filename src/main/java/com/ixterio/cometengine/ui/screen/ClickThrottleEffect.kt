package com.ixterio.cometengine.ui.screen

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// Re-enables clicking once throttleTime has passed after a click
suspend fun clickThrottleEffect(throttleTime: Long, clicked: MutableState<Boolean>) {
    // Runs on every key change. Only a true value starts the wait.
    if (clicked.value) {
        delay(throttleTime)
        clicked.value = !clicked.value
    }
}
