/*
 * Suspends for throttleTime and then clears clicked, but only if clicked was already set when
 * called.
 */
package com.beltezo.cloud.ui.navigation

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun resetClickedAfterDelay(
    clicked: MutableState<Boolean>,
    throttleTime: Long,
) {
    if (clicked.value) {
        delay(throttleTime)
        clicked.value = false
    }
}
