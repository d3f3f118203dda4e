/*
 * Turns a click into a call to onClick with the given group, dropping it when the group has no
 * items and is already selected. With throttling on, a remembered flag blocks further calls while
 * a coroutine waits throttleTime before clearing it.
 */
package com.beltezo.cloud.ui.supertrans.widget

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.BottomSelectGroup

inline fun Modifier.throttleClick(
    interactionSource: MutableInteractionSource,
    indication: Indication?,
    enabled: Boolean,
    enabledThrottle: Boolean,
    throttleTime: Long,
    bottomSelectGroup: BottomSelectGroup,
    crossinline onClick: (bottomSelectGroup: BottomSelectGroup) -> Unit
): Modifier = composed {
    // composed gives each modified element its own remembered flag and job, kept across
    // recompositions.
    val clicked = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val job = remember { mutableStateOf<Job?>(null) }
    clickable(
        interactionSource = interactionSource,
        indication = indication,
        enabled = enabled
    ) {
        if (!enabledThrottle) {
            // Only an empty group that is already selected is skipped; a selected group with items
            // still fires.
            if (bottomSelectGroup.items.isNotEmpty() || !bottomSelectGroup.selected) {
                onClick.invoke(bottomSelectGroup)
            }
        } else {
            // Clicks are ignored until throttleTime has passed since the last click
            if (!clicked.value) {
                if (bottomSelectGroup.items.isNotEmpty() || !bottomSelectGroup.selected) {
                    onClick.invoke(bottomSelectGroup)
                }
            }
            clicked.value = true
            // Cancelling the pending wait restarts the window, so a steady stream of taps keeps
            // the flag set and yields no further calls.
            job.value?.cancel()
            job.value = scope.launch {
                if (clicked.value) {
                    delay(throttleTime)
                    clicked.value = false
                }
            }
        }
    }
}
