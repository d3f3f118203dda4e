package com.beltezo.cloud.ui.supertrans.search

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Clears the clicked flag once the throttle time has passed.
 */
internal class AlphaClickReset(
    private val throttleTime: Long,
    private val clicked: MutableState<Boolean>
) {
    suspend fun run() {
        // If the flag is already false there is nothing to clear. A cancelled delay leaves it set
        // for the next timer.
        if (AlphaClickModifier.isClicked(clicked)) {
            delay(throttleTime)
            AlphaClickModifier.setClicked(clicked, false)
        }
    }
}
