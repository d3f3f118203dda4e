/*
 * Turns an interaction source's press events into an alpha value for drawing. delayPressedAsState
 * follows press, release and cancel events as a Boolean state, and autoPressAlpha picks one of two
 * alphas from that state; the two pressAlpha functions call it with its default alphas.
 */
package com.ixterio.compose.ext

import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import kotlinx.coroutines.delay

@Composable
fun InteractionSource.autoPressAlpha(
    pressedAlpha: Float = 1f,
    unPressedAlpha: Float = 0.3f,
): Float {
    // While pressed this returns unPressedAlpha (0.3 by default); otherwise it returns
    // pressedAlpha (1 by default).
    val isPressed by this.delayPressedAsState()
    return if (isPressed) {
        unPressedAlpha
    } else {
        pressedAlpha
    }
}

@Composable
fun InteractionSource.pressAlpha(): Float = autoPressAlpha()

@Composable
@JvmName("pressAlphaOf")
fun pressAlpha(interactionSource: InteractionSource): Float = interactionSource.autoPressAlpha()

@Composable
fun InteractionSource.delayPressedAsState() = produceState(initialValue = false) {
    interactions.collect { interaction ->
        when (interaction) {
            is PressInteraction.Press -> {
                value = true
            }

            is PressInteraction.Release -> {
                // A 50 ms wait keeps the value true just after release, so even a very short tap
                // changes the alpha for a visible moment.
                delay(50)
                value = false
            }

            is PressInteraction.Cancel -> {
                delay(50)
                value = false
            }
        }
    }
}
