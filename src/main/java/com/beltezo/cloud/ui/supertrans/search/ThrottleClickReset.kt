package com.beltezo.cloud.ui.supertrans.search

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Clears the clicked flag once the throttle time has passed.
 */
internal class ThrottleClickReset(
    private val throttleTime: Long,
    private val clicked: MutableState<Boolean>
) {
    suspend fun run() {
        // Skips the wait when the flag is already false. If cancelled mid-delay, the flag stays
        // true until a later timer clears it.
        if (ThrottleClickModifier.isClicked(clicked)) {
            delay(throttleTime)
            ThrottleClickModifier.setClicked(clicked, false)
        }
    }
}
