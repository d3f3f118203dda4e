/*
 * Builds a list-row modifier that paints a shaped background whose color reflects disabled,
 * pressed or normal state, then makes the row clickable with an optional 300 ms throttle. The same
 * remembered interaction source is handed to ListItemThrottleModifier and read through
 * delayPressedAsState, so the background color follows the clickable's own presses.
 */
package com.pritaro.ui.utils

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Shape
import com.pritaro.ui.foundation.PressColors

// List Item Click Modifier
internal class ListItemClickModifier(
    val enabled: Boolean,
    val colors: PressColors,
    val shape: Shape,
    val throttled: Boolean,
    val onClick: () -> Unit
) {
    /**
     * Reads the state's value, so each recomposition sees the current pressed flag.
     */
    private val State<Boolean>.pressed: Boolean
        get() = value

    @Composable
    fun compose(thisModifier: Modifier): Modifier {
        val interactionSource = remember { MutableInteractionSource() }
        val pressedState = interactionSource.delayPressedAsState()
        return thisModifier
            .background(
                color = when {
                    !enabled -> colors.disabled()
                    pressedState.pressed -> colors.pressed()
                    else -> colors.normal()
                },
                shape = shape
            )
            .composed {
                ListItemThrottleModifier(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = enabled,
                    throttled = throttled,
                    intervalMs = 300L,
                    onClick = onClick
                ).throttle(this)
            }
    }
}
