/*
 * Turns a tap on a bar item into a TopBarEditVM call that replaces the edit state's current item
 * with the tapped item. noRippleClickable passes a remembered interaction source and no indication
 * to throttleClick. throttleClick either attaches a plain clickable or adds a remembered flag that
 * a LaunchedEffect clears after a delay.
 */
package com.ixterio.cometengine.ui.screen

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

import com.ixterio.cometengine.parser.node.card.BarItemNode
import com.ixterio.cometengine.ui.viewmodel.TopBarEditVM
import com.ixterio.cometengine.ui.viewmodel.TopBarEditVM.TopBarEditState

import kotlinx.coroutines.delay

// Clickable without ripple indication, optionally throttled
internal fun Modifier.noRippleClickable(
    enabledThrottle: Boolean,
    enabled: Boolean,
    vm: TopBarEditVM,
    item: BarItemNode,
    uiState: State<TopBarEditState>,
    throttleTime: Long = 500L
): Modifier = composed {
    // The interaction source is remembered so the same instance survives recomposition of this
    // composed modifier.
    throttleClick(
        enabledThrottle = enabledThrottle,
        throttleTime = throttleTime,
        enabled = enabled,
        interactionSource = remember { MutableInteractionSource() },
        indication = null,
        vm = vm,
        item = item,
        uiState = uiState
    )
}

internal fun Modifier.throttleClick(
    enabledThrottle: Boolean,
    throttleTime: Long,
    enabled: Boolean,
    interactionSource: MutableInteractionSource,
    indication: Indication?,
    vm: TopBarEditVM,
    item: BarItemNode,
    uiState: State<TopBarEditState>
): Modifier = composed {
    // The flag disables the clickable from the tap until throttleTime passes. With the 500 ms
    // default, a tap at 0 ms is handled, a tap at 300 ms is dropped, and a tap at 600 ms goes
    // through.
    if (enabledThrottle) {
        var clicked by remember { mutableStateOf(false) }
        // Re-enable clicking once the throttle time has passed
        LaunchedEffect(key1 = clicked) {
            if (clicked) {
                delay(throttleTime)
                // This only runs while clicked is true, so it always resets it to false, and the
                // new false key runs an effect that does nothing.
                clicked = clicked.not()
            }
        }
        // uiState.value is read inside onClick, so the replacement uses the state at tap time
        // rather than at composition.
        clickable(
            enabled = enabled && !clicked,
            interactionSource = interactionSource,
            indication = indication,
            onClick = {
                clicked = true
                vm.replaceBarItem(uiState.value.item, item)
            },
        )
    } else {
        clickable(
            enabled = enabled,
            interactionSource = interactionSource,
            indication = indication,
            onClick = {
                vm.replaceBarItem(uiState.value.item, item)
            },
        )
    }
}
