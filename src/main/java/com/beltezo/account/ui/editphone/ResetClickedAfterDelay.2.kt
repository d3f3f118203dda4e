package com.beltezo.account.ui.editphone

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun resetClickedAfterDelay(
    throttle: Long,
    clicked: MutableState<Boolean>
) {
    if (clicked.value) {
        // If cancelled during this delay, clicked stays true.
        delay(throttle)
        clicked.value = false
    }
}
