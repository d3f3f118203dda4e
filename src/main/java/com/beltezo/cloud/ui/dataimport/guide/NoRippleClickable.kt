/*
 * Throttled click that shows no ripple when tapped, because it passes no indication, and uses a
 * fixed 300 ms window.
 */
package com.beltezo.cloud.ui.dataimport.guide

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

/**
 * Description:无水波纹的节流点击
 */
fun Modifier.noRippleClickable(
    enabled: Boolean,
    enabledThrottle: Boolean,
    onClick: (clickTimes: Int, data: Any?) -> Unit,
): Modifier = composed {
    // The source is remembered so that the same instance survives recomposition.
    val interactionSource = remember { MutableInteractionSource() }
    throttleClick(
        interactionSource,
        null,
        enabled,
        enabledThrottle,
        throttleTime = 300L,
        onClick
    )
}
