/*
 * Clears a click flag after throttleTime milliseconds; when the flag is already false it returns
 * at once.
 */
package com.beltezo.cloud.compose.setting

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

class ThrottleClickReset(
    private val throttleTime: Long,
    private val clicked: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        if (clicked.value) {
            // If cancelled during this delay, clicked stays true.
            delay(throttleTime)
            clicked.value = false
        }
    }
}
