/*
 * Wraps clickable so that each accepted press rebuilds the caller's selection list and reports it
 * through onClick, with optional throttling. When enabledThrottle is set, the first press fires,
 * and a remembered flag plus a coroutine job then block later presses until throttleTime passes.
 * Otherwise every press fires.
 */
package com.beltezo.cloud.ui.dataexport.screen

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.ActionEvent

@Composable
internal fun Modifier.noRippleThrottleClickable(
    interactionSource: MutableInteractionSource,
    indication: Indication?,
    enabled: Boolean,
    enabledThrottle: Boolean,
    throttleTime: Long,
    updateSelectItemIds: MutableList<String>,
    isSelectAllId: Boolean,
    allSelectIds: List<String>,
    onClick: (ActionEvent) -> Unit
): Modifier {
    // Remembered across recompositions so the blocked flag and the pending timer survive between
    // presses.
    val clicked = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val job = remember { mutableStateOf<Job?>(null) }
    return clickable(
        interactionSource = interactionSource,
        indication = indication,
        enabled = enabled,
        onClick = {
            if (enabledThrottle) {
                if (!clicked.value) {
                    // Toggles the selection: when isSelectAllId is true the list ends up empty,
                    // otherwise it holds every id, e.g. allSelectIds a,b gives [a,b].
                    updateSelectItemIds.clear()
                    if (!isSelectAllId) {
                        updateSelectItemIds.addAll(allSelectIds)
                    }
                    // The caller's own list object is sent first, then the flag, in this order.
                    onClick(ActionEvent("2", updateSelectItemIds))
                    onClick(ActionEvent("4", isSelectAllId))
                }
                clicked.value = true
                // Each press cancels the pending timer and starts a new one, so the block
                // restarts: with throttleTime 500, presses at 0 and 300 fire once and unblock at
                // 800.
                job.value?.cancel()
                // Further clicks are ignored until throttleTime has passed
                job.value = scope.launch {
                    if (clicked.value) {
                        delay(throttleTime)
                        clicked.value = false
                    }
                }
            } else {
                updateSelectItemIds.clear()
                if (!isSelectAllId) {
                    updateSelectItemIds.addAll(allSelectIds)
                }
                onClick(ActionEvent("2", updateSelectItemIds))
                onClick(ActionEvent("4", isSelectAllId))
            }
        }
    )
}
