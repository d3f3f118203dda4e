/*
 * Clears the clicked flag after throttleTime milliseconds, and returns at once when the flag is
 * already false.
 */
package com.beltezo.cloud.ui.basicdata.manager

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun resetClickedAfterDelay(clicked: MutableState<Boolean>, throttleTime: Long) {
    if (clicked.value) {
        delay(throttleTime)
        clicked.value = false
    }
}
