/*
 * Builds a clickable modifier with a null indication, so taps show no ripple. It delegates to
 * ThrottledClickModifier with a fixed 300 ms throttle window, passing the enabled and throttle
 * flags through.
 */
package com.beltezo.account.ui.editphone

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

internal class NoRippleClickableFactory(
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val onClick: () -> Unit,
) {

    @Composable
    fun invoke(
        modifier: Modifier
    ): Modifier {
        // Remembered in the caller's composition, so the same interaction source survives
        // recomposition.
        val interactionSource = remember { MutableInteractionSource() }
        // Inside composed, ThrottledClickModifier's remembered flag and job belong to the element
        // being modified.
        return modifier.composed {
            ThrottledClickModifier(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                enabledThrottle = enabledThrottle,
                throttleTime = 300L,
                onClick = onClick
            ).invoke(this)
        }
    }
}
