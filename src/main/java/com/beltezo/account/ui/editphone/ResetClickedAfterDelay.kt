/*
 * Clears the clicked flag after throttleTime, returning at once if the flag is already false; if
 * the job is cancelled during the delay, the flag stays set.
 */
package com.beltezo.account.ui.editphone

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun resetClickedAfterDelay(
    throttleTime: Long,
    clicked: MutableState<Boolean>
) {
    if (clicked.value) {
        delay(throttleTime)
        clicked.value = false
    }
}
