/*
 * Suspends for throttleTime, then clears the clicked flag; it returns at once if the flag is
 * already false.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.robot.view

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun ThrottleDelay(
    throttleTime: Long,
    clicked: MutableState<Boolean>
) {
    if (clicked.value) {
        delay(throttleTime)
        clicked.value = false
    }
}
