package com.ixterio.cometengine.ui.screen

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

class ThrottleClickAction(
    private val throttleTime: Long,
    private val clicked: MutableState<Boolean>
) {
    /**
     * Flips the clicked flag back once throttleTime has passed.
     */
    suspend operator fun invoke() {
        // Does nothing unless the flag is set. If the coroutine is cancelled during the delay, the
        // flag stays set.
        if (clicked.value) {
            delay(throttleTime)
            clicked.value = !clicked.value
        }
    }
}
