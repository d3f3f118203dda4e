/*
 * Wraps a Compose modifier in a clickable that, when throttling is on, sets a clicked flag on each
 * click and clears it once throttleTime has passed since the latest click. The class holds the
 * click settings, and invoke must run inside composition because it remembers its flag, job and
 * coroutine scope there.
 */
package com.beltezo.cloud.ui.dataexport.screen

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ThrottleClickModifier(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication?,
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val throttleTime: Long
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        var clicked by remember {
            mutableStateOf(false)
        }
        val coroutineScope = rememberCoroutineScope()
        // Kept across recompositions so that a later click can cancel the reset started by the
        // previous one.
        var job: Job? by remember {
            mutableStateOf<Job?>(null)
        }
        return modifier.clickable(interactionSource = interactionSource, indication = indication, enabled= enabled, onClick = {
            if (enabledThrottle) {
                clicked = true
                // Cancelling the pending reset restarts the wait: with throttleTime 500, clicks at
                // 0 ms and 300 ms clear the flag at 800 ms, not at 500 ms.
                job?.cancel()
                // Resets the clicked flag once the throttle time has passed
                job = coroutineScope.launch {
                    if (clicked) {
                        delay(throttleTime)
                        clicked = false
                    }
                }
            }
        })
    }
}
