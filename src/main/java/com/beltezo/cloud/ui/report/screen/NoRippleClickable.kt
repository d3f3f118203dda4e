/*
 * Adds a tap handler that shows no ripple and, by default, ignores any tap arriving within 300 ms
 * of the previous one; the remembered flag and job keep that window across recompositions.
 */
package com.beltezo.cloud.ui.report.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun Modifier.noRippleClickable(
    enabled: Boolean = true,
    enabledThrottle: Boolean = true,
    onClick: () -> Unit
): Modifier = composed {
    val interactionSource = androidx.compose.runtime.remember { MutableInteractionSource() }
    // Stays true while a pending job has not yet reset it.
    var clicked by androidx.compose.runtime.remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    var clickJob by androidx.compose.runtime.remember { mutableStateOf<Job?>(null) }

    this.clickable(
        interactionSource = interactionSource,
        indication = null,
        enabled = enabled
    ) {
        if (enabledThrottle) {
            val wasClicked = clicked
            clicked = true
            // Every tap restarts the 300 ms timer, so taps at 0, 200 and 400 ms call onClick only
            // at 0.
            clickJob?.cancel()
            clickJob = scope.launch {
                if (clicked) {
                    delay(300)
                    clicked = false
                }
            }
            // The decision uses the flag's value from before this tap.
            if (wasClicked) return@clickable
        }
        onClick()
    }
}
