/*
 * Applies clickable with a caller-supplied interaction source, indication and throttle window, so
 * other modifiers can observe the same interactions. When enabledThrottle is set, a remembered
 * flag turns the clickable off after each accepted click. A LaunchedEffect keyed on that flag
 * turns it back on after throttleTime milliseconds.
 */
package com.ixterio.cometengine.util.ext

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import kotlinx.coroutines.delay

class ThrottleClick(
    private val enabledThrottle: Boolean,
    private val throttleTime: Long,
    private val enabled: Boolean,
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication?,
    private val onClick: () -> Unit
){
    @Composable
    operator fun Modifier.invoke(): Modifier{
        return if(enabledThrottle){
            val clickedState = remember {
                mutableStateOf(false)
            }
            // Re-enable clicking once the throttle time has passed
            LaunchedEffect(key1 = clickedState.value) {
                if (clickedState.value) {
                    delay(throttleTime)
                    clickedState.value = !clickedState.value
                }
            }
            this.clickable(
                interactionSource = interactionSource,
                indication = indication,
                enabled = enabled && !clickedState.value
            ) {
                // Example with throttleTime 500: a tap at 0 ms is accepted and one at 200 ms is
                // ignored. A tap at 600 ms is accepted again.
                clickedState.value = true
                onClick()
            }
        }else{
            this.clickable(
                interactionSource = interactionSource,
                indication = indication,
                enabled = enabled
            ) {
                onClick()
            }
        }
    }
}
