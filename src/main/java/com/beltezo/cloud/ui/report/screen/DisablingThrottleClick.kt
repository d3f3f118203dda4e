/*
 * Gives a modifier that makes an element clickable and can optionally ignore repeat clicks for a
 * set time. The flag that blocks clicks lives only while throttling is on.
 */
package com.beltezo.cloud.ui.report.screen

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import kotlinx.coroutines.delay

@Composable
fun Modifier.throttleClick(
    enabledThrottle: Boolean,
    throttleTime: Long, //节流(毫秒)
    enabled: Boolean,
    interactionSource: MutableInteractionSource,
    indication: Indication?,
    onClick: () -> Unit
) = composed {
    // The remembered flag exists only in this branch, so turning throttling off and on again
    // starts it fresh as false.
    if (enabledThrottle) {
        var throttle by remember { mutableStateOf(false) }
        // Re-enable clicks once the throttle time has passed
        LaunchedEffect(throttle) {
            if (throttle) {
                delay(throttleTime)
                throttle = false
            }
        }
        clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled && !throttle,
            onClick = {
                throttle = true
                onClick()
            }
        )
    } else clickable(
        interactionSource = interactionSource,
        indication = indication,
        enabled = enabled,
        onClick = onClick
    )
}
