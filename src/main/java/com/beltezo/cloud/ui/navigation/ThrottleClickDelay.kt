/*
 * Waits throttleTime and then clears the flag. It returns at once if the flag is already false,
 * and leaves it true if cancelled during the wait.
 */
package com.beltezo.cloud.ui.navigation

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun MutableState<Boolean>.throttleClickDelay(throttleTime: Long) {
    if (value) {
        delay(throttleTime)
        this.value = false
    }
}
