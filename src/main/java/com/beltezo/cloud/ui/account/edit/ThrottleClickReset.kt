package com.beltezo.cloud.ui.account.edit

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// Re-enables clicks once the throttle time has passed
internal suspend fun throttleClickReset(
    throttleTime: Long,
    clicked: MutableState<Boolean>,
) {
    if (clicked.value) {
        // If the job is cancelled during the delay, clicked stays true until a later reset.
        delay(throttleTime)
        clicked.value = false
    }
}
