/*
 * Turns press interactions into visual feedback: a private collector tracks whether a press is
 * active and holds the pressed look for at least 50 ms after release or cancel, and two helpers
 * map that flag to an alpha or a dimmed colour.
 */
package com.ixterio.cometengine.core.runtime

import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.produceState
import kotlinx.coroutines.delay
import androidx.compose.ui.graphics.Color

@Composable
fun InteractionSource.autoPressAlpha(
    defaultAlpha: Float = 1f,
    pressedAlpha: Float = 0.3f
): Float {
    val alpha =
        if (this.delayPressedAsState().value) pressedAlpha else defaultAlpha
    return alpha
}

@Composable
fun InteractionSource.autoPressTextColor(
    color: Color,
    pressedAlpha: Float = 0.3f
): Color {
    val isPressed = this.delayPressedAsState()
    // While pressed the colour keeps its hue and its alpha is scaled by pressedAlpha.
    return if (isPressed.value) color.copy(alpha = color.alpha * pressedAlpha) else color
}


@Composable
private fun InteractionSource.delayPressedAsState(): State<Boolean> {
    // Keyed on the InteractionSource, so a different source restarts collection with the value
    // reset to false.
    return produceState(initialValue = false, this) {
        this@delayPressedAsState.interactions.collect { interaction ->
            when (interaction) {
                is PressInteraction.Press -> value = true
                is PressInteraction.Release, is PressInteraction.Cancel -> {
                    // Because collect handles one interaction at a time, this delay also holds
                    // back the next interaction until it ends.
                    delay(50) //press时间 很短的话 强制展示50毫秒按压
                    value = false
                }
            }
        }
    }
}
