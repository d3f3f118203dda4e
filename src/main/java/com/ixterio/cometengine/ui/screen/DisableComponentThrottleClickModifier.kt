/*
 * Builds a clickable modifier that sends the disable-component event to the edit-module view
 * model, with optional throttling. With throttling on, a click sends the event and sets a
 * remembered flag that disables the clickable. An effect keyed on that flag waits the throttle
 * time, then clears the flag.
 */
package com.ixterio.cometengine.ui.screen

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier

import com.ixterio.cometengine.ui.viewmodel.EditModuleVM

import kotlin.jvm.internal.Lambda

import kotlinx.coroutines.delay

import unnamed.TriFunction

class ThrottleClickModifier(
    private val enabledThrottle: Boolean,
    private val throttleTime: Long,
    private val enabled: Boolean,
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication?,
    private val editModuleVM: EditModuleVM
) : Lambda<Modifier>(3), TriFunction<Modifier, Composer, Int, Modifier> {

    @Composable
    override fun invoke(composed: Modifier, composer: Composer, changed: Int): Modifier {
        return if (enabledThrottle) {
            // The flag is remembered across recompositions and starts false, so a first click is
            // not throttled.
            var isThrottled by remember { mutableStateOf(false) }

            // Re-enables clicking once the throttle time has passed
            LaunchedEffect(isThrottled) {
                // The effect runs again when the flag turns false, and this check stops that run
                // from waiting again.
                if (isThrottled) {
                    delay(throttleTime)
                    isThrottled = false
                }
            }

            composed.clickable(
                interactionSource = interactionSource,
                indication = indication,
                enabled = enabled && !isThrottled,
                onClick = {
                    editModuleVM.onEvent(EditModuleEvent.OnDisableComponent)
                    isThrottled = true
                }
            )
        } else {
            // Without throttling, each click sends the event while the modifier is enabled.
            composed.clickable(
                enabled = enabled,
                interactionSource = interactionSource,
                indication = indication,
                onClick = { editModuleVM.onEvent(EditModuleEvent.OnDisableComponent) }
            )
        }
    }
}
