/*
 * Gives an element a ripple-free click by handing throttleClick a remembered interaction source,
 * no indication and a fixed 300 ms throttle time.
 */
package com.beltezo.cloud.ui.report.screen

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

/**
 * Throttled click without ripple indication.
 */
fun Modifier.noRippleClickable(
    enabled: Boolean,
    enabledThrottle: Boolean
): Modifier = composed {
    // Remembered so the same source survives recomposition of this composed modifier.
    val interactionSource = remember { MutableInteractionSource() }

    throttleClick(
        interactionSource = interactionSource,
        indication = null,
        enabled = enabled,
        enabledThrottle = enabledThrottle,
        throttleTime = 300L,
    )
}
