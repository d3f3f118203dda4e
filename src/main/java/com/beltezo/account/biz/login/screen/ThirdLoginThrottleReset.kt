/*
 * Clears the third-party login click flag after throttleTime, reopening the icon.
 */
package com.beltezo.account.biz.login.screen

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun thirdLoginThrottleReset(
    throttleTime: Long,
    clicked: MutableState<Boolean>
) {
    val isClicked = clicked.value
    if (isClicked) {
        // If cancelled during this wait, clicked stays true.
        delay(throttleTime)
        clicked.value = false
    }
}
