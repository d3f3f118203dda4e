/*
 * Produces a clickable modifier whose onClick does no work of its own, so it serves only for press
 * interactions and an optional throttle. Without throttling it is a plain clickable. With
 * throttling, a click sets a remembered flag, the element stays disabled while that flag is true,
 * and resetThrottle is handed the flag and throttleTime.
 */
package com.ixterio.cometengine.ui.screen

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/**
 * With throttling on, the clickable turns off while `clicked` is true, and
 * the `resetThrottle` effect is restarted on each change of that flag.
 */
internal class ScaffoldThrottleClickLambda(
    private val enabledThrottle: Boolean,
    private val throttleTime: Long,
    private val enabled: Boolean,
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication?
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        return if (!enabledThrottle) {
            modifier.clickable(
                interactionSource = interactionSource,
                indication = indication,
                enabled = enabled,
                onClick = {}
            )
        } else {
            // remember keeps the flag across recompositions; a new false flag on each pass would
            // never disable the element.
            val clicked = remember { mutableStateOf(false) }
            LaunchedEffect(clicked.value) { resetThrottle(throttleTime, clicked) }
            // Shadows the field: for example, enabled true and clicked true give false, so repeat
            // taps during the window are ignored.
            val enabled = enabled && !clicked.value

            modifier.clickable(
                interactionSource = interactionSource,
                indication = indication,
                enabled = enabled,
                onClick = { clicked.value = true }
            )
        }
    }
}
