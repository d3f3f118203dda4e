/*
 * Clears the clicked flag after throttleTime and returns at once if the flag is already false; a
 * cancel during the delay leaves it true.
 */
package com.beltezo.cloud.ui.premiumfeature.details

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun headerMenuItemThrottle(
    throttleTime: Long,
    clicked: MutableState<Boolean>,
) {
    if (clicked.value) {
        delay(throttleTime)
        clicked.value = false
    }
}
