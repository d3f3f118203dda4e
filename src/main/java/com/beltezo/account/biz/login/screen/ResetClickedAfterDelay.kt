/*
 * Clears a set clicked flag after waiting throttleTime milliseconds; if cancelled during the
 * delay, the flag stays set.
 */
package com.beltezo.account.biz.login.screen

import androidx.compose.runtime.MutableState
import com.beltezo.account.biz.login.screen.AlphaClickFactory.Companion.isClicked
import kotlinx.coroutines.delay

internal suspend fun resetClickedAfterDelay(throttleTime: Long, clicked: MutableState<Boolean>) {
    if (clicked.isClicked) {
        delay(throttleTime)
        clicked.isClicked = false
    }
}
