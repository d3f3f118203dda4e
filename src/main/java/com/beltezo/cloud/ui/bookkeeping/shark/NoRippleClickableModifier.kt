/*
 * Turns a click handler into a Compose modifier that shows no press feedback. It delegates to
 * ThrottleClickModifier with a fixed throttle time of 300 and the given enabled and throttle
 * flags.
 */
package com.beltezo.cloud.ui.bookkeeping.shark

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

class NoRippleClickableModifier(
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val onBack: () -> Unit,
){
    @Composable
    fun Modifier.noRippleClickable(): Modifier {
        // Remembered, so the same interaction source survives recompositions of the caller.
        val interactionSource = remember { MutableInteractionSource() }
        return composed {
            // Passing null as the indication makes clickable draw no ripple or other press
            // feedback.
            ThrottleClickModifier(interactionSource ,null, enabled, enabledThrottle, 300, onBack).invoke(this)
        }
    }
}
