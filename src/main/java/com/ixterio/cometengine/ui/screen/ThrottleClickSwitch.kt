/*
 * Builds the same throttled clickable as the select variant, but the callback takes a Boolean, and
 * both branches here pass true. With throttling on, a remembered clicked flag disables the click
 * once tapped, and a LaunchedEffect keyed on that flag clears it after throttleTime milliseconds.
 */
package com.ixterio.cometengine.ui.screen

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
import kotlinx.coroutines.delay

@Composable
fun Modifier.throttleClickSwitch(
    enabledThrottle: Boolean,
    throttleTime: Long,
    enabled: Boolean,
    interactionSource: MutableInteractionSource,
    indication: Indication?,
    onTimeSwitch: (Boolean) -> Unit
): Modifier {

    if (enabledThrottle) {

        var clicked by remember {
            mutableStateOf(false)
        }

        LaunchedEffect(clicked) {
            if (clicked) {
                delay(throttleTime)
                clicked = !clicked
            }
        }

        // While clicked is true the modifier stays disabled, so taps inside the throttleTime
        // window are dropped rather than queued.
        return clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = (enabled && !clicked),
        ) {
            clicked = true
            onTimeSwitch(true)
        }
    } else {
        return clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
        ) {
            onTimeSwitch(true)
        }
    }
}
