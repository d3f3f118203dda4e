/*
 * Builds the toolbar's exit clickable, where each accepted click calls exitEditor on the view
 * model. Without throttling, the click goes straight to ToolBarDismissAction. With throttling,
 * ToolBarClickedAction also sets a remembered flag that disables the element and restarts a
 * LaunchedEffect keyed on it, and ToolBarThrottleAlphaEffect flips the flag back after
 * throttleTime.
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
import com.ixterio.cometengine.ui.viewmodel.EditModuleVM

internal class ToolBarAlphaClickLambda(
    private val enabledThrottle: Boolean,
    private val throttleTime: Long,
    private val enabled: Boolean,
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication?,
    private val editModuleVM: EditModuleVM
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        return if (!enabledThrottle) {
            modifier.clickable(
                interactionSource = interactionSource,
                indication = indication,
                enabled = enabled,
                onClick = ToolBarDismissAction(editModuleVM)
            )
        } else {
            val clicked = remember { mutableStateOf(false) }
            // Keyed on the flag value, so setting it to true cancels any earlier run and starts
            // one that waits and then clears it; the restart caused by clearing finds false and
            // returns.
            LaunchedEffect(clicked.value, block = ToolBarThrottleAlphaEffect(throttleTime, clicked))
            // For example, enabled true and clicked true give false, which drops further clicks
            // until throttleTime has passed.
            val enabled = enabled && !clicked.value

            modifier.clickable(
                interactionSource = interactionSource,
                indication = indication,
                enabled = enabled,
                onClick = ToolBarClickedAction(
                    clicked = clicked,
                    editModuleVM = editModuleVM
                )
            )
        }
    }
}
