/*
 * Adds a click handler that shows a ripple in the given colour. When enabledThrottle is set,
 * clicks within 300 ms of an accepted one are dropped. A remembered flag disables the clickable
 * after each accepted click, and a LaunchedEffect keyed on that flag clears it once the delay
 * ends.
 */
package com.ixterio.cometengine.util.ext

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.delay

class RippleClickable(
    private val color: ULong,
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val onClick: () -> Unit
) {

    @Composable
    operator fun Modifier.invoke(): Modifier {
        // Built outside composed, so both branches below use this one ripple indication.
        val indication = ripple(color = Color(color))
        val interactionSource = remember {
            MutableInteractionSource()
        }
        return this.composed {
            if (enabledThrottle) {
                val clickedState = remember {
                    mutableStateOf(false)
                }
                // Re-enable clicking once the throttle time has passed
                LaunchedEffect(key1 = clickedState.value) {
                    // Only the true case waits; the false run that follows each reset returns at
                    // once.
                    if (clickedState.value) {
                        delay(300L)
                        clickedState.value = !clickedState.value
                    }
                }
                clickable(
                    interactionSource = interactionSource,
                    indication = indication,
                    enabled = enabled && !clickedState.value
                ) {
                    // Setting the flag disables the clickable on the next recomposition and
                    // restarts the effect above, which clears the flag 300 ms later.
                    clickedState.value = true
                    onClick()
                }
            } else {
                // Without throttle, every click is passed on while enabled is true.
                clickable(
                    interactionSource = interactionSource,
                    indication = indication,
                    enabled = enabled
                ) {
                    onClick()
                }
            }
        }
    }
}
