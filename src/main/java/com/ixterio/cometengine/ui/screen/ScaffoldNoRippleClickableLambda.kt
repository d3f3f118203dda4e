/*
 * Builds a clickable modifier with no indication and a fixed 300 ms throttle window by running
 * ScaffoldThrottleClickLambda inside a composed block, so its click does nothing beyond
 * interactions and throttling.
 */
package com.ixterio.cometengine.ui.screen

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

internal class ScaffoldNoRippleClickableLambda(
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // Remembered in the caller, so one interaction source stays tied to this call site across
        // recompositions.
        val interactionSource = remember { MutableInteractionSource() }

        return modifier.composed {
            ScaffoldThrottleClickLambda(
                enabledThrottle = enabledThrottle,
                throttleTime = 300L,
                enabled = enabled,
                interactionSource = interactionSource,
                indication = null
            ).invoke(this)
        }
    }
}
