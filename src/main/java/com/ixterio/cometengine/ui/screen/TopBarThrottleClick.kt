/*
 * Makes a modifier clickable so that each click asks the edit-module view model to update the top
 * bar with the opposite of hideBar, with optional throttling. When throttling is on, a remembered
 * flag is set on click and disables the clickable. An effect keyed on that flag waits throttleTime
 * and then clears it.
 */
package com.ixterio.cometengine.ui.screen

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.ixterio.cometengine.ui.viewmodel.EditModuleVM
import kotlinx.coroutines.delay

@Composable
fun Modifier.throttleClickForTopBar(
    enabledThrottle: Boolean,
    throttleTime: Long,
    enabled: Boolean,
    interactionSource: MutableInteractionSource,
    indication: Indication?,
    editModuleVM: EditModuleVM,
    hideBar: Boolean
): Modifier {
    return if (enabledThrottle) {
        var clicked by remember { mutableStateOf(false) }
        // After a click, wait throttleTime before the element can be clicked again
        LaunchedEffect(clicked) {
            if (clicked) {
                delay(throttleTime)
                // Clearing the flag rekeys the effect, which then exits at once. With throttleTime
                // 300, clicks resume 300 ms after the accepted one.
                clicked = !clicked
            }
        }
        this.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled && !clicked,
            onClick = {
                clicked = true
                editModuleVM.topBarUpdate(!hideBar)
            }
        )
    } else {
        this.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClick = {
                editModuleVM.topBarUpdate(!hideBar)
            }
        )
    }
}
