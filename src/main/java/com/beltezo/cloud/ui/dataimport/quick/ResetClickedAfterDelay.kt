package com.beltezo.cloud.ui.dataimport.quick

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// Clears the throttle flag once the throttle window has passed.
suspend fun resetClickedAfterDelay(clicked: MutableState<Boolean>, throttleTime: Long) {
    // If the flag is already clear, this returns at once without waiting.
    if (clicked.value) {
        delay(throttleTime)
        clicked.value = false
    }
}
