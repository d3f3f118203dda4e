/*
 * Makes an element clickable so that each click calls navEditTopBar(true) on the view model, with
 * optional throttling. When throttling is on, a remembered flag turns the clickable off after each
 * click, and a LaunchedEffect keyed on that flag runs resetThrottle to clear it after
 * throttleTime.
 */
package com.ixterio.cometengine.ui.screen

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.ixterio.cometengine.ui.viewmodel.EditModuleVM

fun Modifier.throttleClick(
    enabledThrottle: Boolean,
    throttleTime: Long,
    enabled: Boolean,
    interactionSource: MutableInteractionSource,
    indication: Indication?,
    editModuleVM: EditModuleVM
): Modifier = composed {
    if (enabledThrottle) {
        val clicked = remember { mutableStateOf(false) }
        // Restarts whenever the flag changes. On true it waits throttleTime and then sets the flag
        // to false, and the relaunch on false does nothing.
        LaunchedEffect(clicked.value) {
            resetThrottle(throttleTime, clicked)
        }
        // Clicks are ignored until the throttle has been reset.
        clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled && !clicked.value
        ) {
            // Set before navigating so that later taps are refused until the reset. For example,
            // with 300 ms, taps in the next 300 ms are dropped.
            clicked.value = true
            editModuleVM.navEditTopBar(true)
        }
    } else {
        clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled
        ) {
            editModuleVM.navEditTopBar(true)
        }
    }
}
