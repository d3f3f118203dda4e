/*
 * Waits throttleTime milliseconds, then resets clicked to false; does nothing when clicked is
 * already false.
 */
package com.beltezo.cloud.ui.dataexport.screen

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun clearClickedAfterDelay(
    throttleTime: Long,
    clicked: MutableState<Boolean>
) {
    if(clicked.value) {
        delay(throttleTime)
        clicked.value = false
    }
}
