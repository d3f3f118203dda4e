/*
 * Clears the clicked flag after throttleTime; if cancelled during the delay, the flag stays set.
 */
package com.beltezo.cloud.ui.bookkeeping.shark

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun throttleClickReset(
    throttleTime: Long,
    clicked: MutableState<Boolean>,
) {
    if (clicked.value) {
        delay(throttleTime)
        clicked.value = false
    }
}
