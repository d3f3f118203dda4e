/*
 * Wraps clickable so a tap runs onTimeSelect, and, when throttling is on, turns the click off for
 * throttleTime milliseconds afterwards. A remembered clicked flag links the parts: the click
 * handler sets it, which disables clickable and restarts a LaunchedEffect that waits and then
 * clears it.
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
fun Modifier.throttleClickSelect(
    enabledThrottle: Boolean,
    throttleTime: Long,
    enabled: Boolean,
    interactionSource: MutableInteractionSource,
    indication: Indication?,
    onTimeSelect: () -> Unit
): Modifier {

    if (enabledThrottle) {

        var clicked by remember {
            mutableStateOf(false)
        }

        // Keyed on clicked, so each change restarts the effect; after the wait the flag is true,
        // so negating it resets it to false and re-enables the click.
        LaunchedEffect(clicked) {
            if (clicked) {
                delay(throttleTime)
                clicked = !clicked
            }
        }

        return clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = (enabled && !clicked),
        ) {
            clicked = true
            onTimeSelect()
        }

    } else {
        return clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
        ) {
            onTimeSelect()
        }
    }
}
