/*
 * Makes a modifier clickable so that each click asks the edit-module view model to remove the
 * given module config, with optional throttling. When throttling is on, a remembered flag is set
 * on click and disables the clickable. An effect keyed on that flag waits throttleTime and then
 * clears it.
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
import unnamed.ModuleConfig

@Composable
fun Modifier.throttleClickForModule(
    enabledThrottle: Boolean,
    throttleTime: Long,
    enabled: Boolean,
    interactionSource: MutableInteractionSource,
    indication: Indication,
    editModuleVM: EditModuleVM,
    moduleConfig: ModuleConfig,
): Modifier {
    return if (enabledThrottle) {
        var clicked by remember { mutableStateOf(false) }
        // After a click, wait throttleTime before the element can be clicked again
        LaunchedEffect(clicked) {
            if (clicked) {
                delay(throttleTime)
                // Clearing the flag rekeys the effect, which then does nothing. With throttleTime
                // 500, clicks resume 500 ms after the accepted one.
                clicked = !clicked
            }
        }
        this.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled && !clicked,
            onClick = {
                clicked = true
                editModuleVM.onRemoveModule(moduleConfig)
            }
        )
    } else {
        this.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClick = { editModuleVM.onRemoveModule(moduleConfig) })
    }
}
