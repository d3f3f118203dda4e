/*
 * Gives any modifier a click handler with no visual indication, routed through throttleClick, so
 * rapid repeats are dropped unless enabledThrottle is false. Because composed remembers the
 * interaction source per call site, each decorated element keeps its own press state across
 * recompositions.
 */
package com.beltezo.account.ui.editphone

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

internal fun Modifier.noRippleClickable(
    enabled: Boolean = true,
    enabledThrottle: Boolean = true,
    onClick: () -> Unit
): Modifier = composed(
    factory = {
        val mutableInteractionSource = remember { MutableInteractionSource() }
        this.throttleClick(
            interactionSource = mutableInteractionSource,
            indication = null,
            enabled = enabled,
            enabledThrottle = enabledThrottle,
            onClick = onClick
        )
    }
)
