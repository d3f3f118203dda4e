/*
 * Builds a Compose clickable modifier whose callback always receives 2, with an optional gate made
 * of a remembered boolean. A click sets the flag, which disables the clickable and restarts an
 * effect keyed on that flag. The effect waits throttleTime and then clears the flag, which
 * re-enables clicks. Without throttling, only the caller's enabled flag applies.
 */
package com.ixterio.cometengine.ui.components.card.trans

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import kotlinx.coroutines.delay

/**
 * Clickable modifier that reports index 2; with throttling enabled, further clicks
 * are ignored for [throttleTime] ms after each click.
 */
class ThrottleClickModifier2(
    private val enabledThrottle: Boolean,
    private val throttleTime: Long,
    private val enabled: Boolean,
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication,
    private val onClick: (index : Int) -> Unit,
) {

    @Composable
    fun throttleClick(modifier: Modifier)
            : Modifier {
        return if (enabledThrottle) {
            // This flag is remembered only while the throttled branch is composed, so it survives
            // recomposition but not a switch of enabledThrottle.
            val clicked = remember { mutableStateOf(false) }
            // A change of key cancels the running effect and starts a new one. The relaunch that
            // follows clearing the flag finds it false and returns at once.
            LaunchedEffect(clicked.value) {
                if (clicked.value) {
                    // With throttleTime 500, a click at 0 ms keeps the clickable disabled until
                    // about 500 ms.
                    delay(throttleTime)
                    clicked.value = !clicked.value
                }
            }
            modifier.clickable(
                interactionSource = interactionSource,
                indication = indication,
                enabled = enabled && !clicked.value,
            ) {
                // Setting the flag changes the effect key, which starts the wait above.
                clicked.value = true
                onClick(2)
            }
        } else {
            modifier.clickable(
                interactionSource = interactionSource,
                indication = indication,
                enabled = enabled
            ) {
                onClick(2)
            }
        }
    }
}
