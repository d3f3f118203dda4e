/*
 * Turns a click handler into a Compose modifier with no ripple that, when throttling is on, drops
 * clicks within 300 ms of the last accepted one; it must be called from a composable.
 */
package com.beltezo.account.biz.login.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

class NoRippleClickableModifier(
    private val enabled: Boolean,
    private val throttle: Boolean,
    private val onClick: () -> Unit
) {
    @Composable
    fun Modifier.noRippleClickable(): Modifier {
        val interactionSource = remember { MutableInteractionSource() }
        return composed {
            // Starts at zero, so the first click always passes; with clicks at 1000 and 1200 ms,
            // only the first one runs.
            var lastClickTime by remember { mutableLongStateOf(0L) }
            clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled
            ) {
                val now = System.currentTimeMillis()
                // Drop clicks arriving within 300 ms of the previous one when throttling
                if (!throttle || now - lastClickTime >= 300L) {
                    // Only accepted clicks reset the window, so dropped clicks never extend it.
                    lastClickTime = now
                    onClick()
                }
            }
        }
    }
}
