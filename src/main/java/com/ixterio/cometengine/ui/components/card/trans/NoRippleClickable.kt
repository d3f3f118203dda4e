/*
 * Returns a modifier that makes an element clickable with no visual indication, and each accepted
 * click flips the caller's shared expandText flag. With throttling on, a click turns a remembered
 * guard flag on, which disables clicking. A LaunchedEffect keyed on that flag clears it after 300
 * ms. The interaction source is remembered once per call site and reused by both branches.
 */
package com.ixterio.cometengine.ui.components.card.trans

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

import kotlinx.coroutines.delay

/**
 * expandText belongs to the caller and is read and written here, so any composable observing it
 * recomposes on each toggle.
 */
class NoRippleClickable(private val enabled: Boolean, private val enabledThrottle: Boolean, private val expandText: MutableState<Boolean>){
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        val interactionSource = remember { MutableInteractionSource() }
        return modifier.composed {
            if (enabledThrottle) {
                val throttleClick = remember {
                    mutableStateOf(false)
                }
                // The effect restarts whenever the guard changes. Example: a tap at t=0 sets it
                // true, and at t=300 ms it returns to false. The relaunch that follows sees false
                // and does nothing.
                LaunchedEffect(key1 = throttleClick.value) {
                    if (throttleClick.value) {
                        delay(300L)
                        throttleClick.value = !throttleClick.value
                    }
                }
                // While the guard is true, enabled is false, so repeat taps within 300 ms are
                // ignored.
                return@composed clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = enabled && !throttleClick.value,
                    onClick = {
                        throttleClick.value = true
                        expandText.value = !expandText.value
                    }
                )
            } else {
                // Without throttling, every tap toggles the flag, so a fast double tap cancels
                // itself out.
                return@composed clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = enabled,
                    onClick = {
                        expandText.value = !expandText.value
                    }
                )
            }
        }
    }
}
