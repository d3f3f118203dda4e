/*
 * Waits throttleTime milliseconds, then clears the clicked flag. If the job is cancelled during
 * the wait, the flag stays set.
 */
package com.beltezo.cloud.ui.invite.screen

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal class ThrottleDelay(
    private val throttleTime: Long, private val clicked: MutableState<Boolean>
) {
    suspend fun delayAndReset() {
        if (clicked.value) {
            delay(throttleTime)
            clicked.value = false
        }
    }
}
