/*
 * Builds a clickable modifier with no indication by handing off to NoRippleThrottleModifier with a
 * fixed 300 ms window.
 */
package com.beltezo.biz.home.user

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

private class NoRippleClickableModifier(
    private val enabled: Boolean,
    private val throttle: Boolean,
    private val onClick: () -> Unit,
) {
    @Composable
    fun Modifier.applyNoRipple(): Modifier {
        // The source is remembered in the caller's composition, so it is kept across
        // recompositions.
        val source = remember { MutableInteractionSource() }
        return composed {
            NoRippleThrottleModifier(
                source = source,
                indication = null,
                enabled = enabled,
                throttle = throttle,
                durationMs = 300L,
                onClick = onClick,
            ).run {
                // Inside run, throttleClick extends the Modifier receiver of composed, not the
                // original receiver.
                throttleClick()
            }
        }
    }
}
