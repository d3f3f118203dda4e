/*
 * Attaches a click that acts on the view model, either plainly or throttled. In throttled mode a
 * remembered flag disables the click once it fires. An effect keyed on that flag then clears it
 * after throttleTime.
 */
package com.ixterio.cometengine.ui.screen

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.ixterio.cometengine.ui.viewmodel.AddModuleVM

@Composable
fun Modifier.throttleClick(
    enabledThrottle: Boolean,
    throttleTime: Long = 300L,
    enabled: Boolean,
    interactionSource: MutableInteractionSource,
    indication : Indication?,
    vm: AddModuleVM
): Modifier {
    return if (!enabledThrottle) {
        this.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClick = SendBackAction(vm)
        )
    } else {
        val clicked = remember { mutableStateOf(false) }
        // The effect restarts whenever the flag changes. When the flag is true it waits and flips
        // it back, and when it is false it returns at once. With the default, a tap at 0 ms blocks
        // clicks until about 300 ms.
        LaunchedEffect(key1 = clicked.value) {
            clickThrottleEffect(throttleTime,clicked)
        }
        // The click is enabled only when the caller allows it and no throttle wait is pending.
        this.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled && !clicked.value,
            onClick = ClickedSendBackAction(clicked, vm)
        )
    }
}
