/*
 * Builds a click modifier that sends a fixed SaveEvent on click, optionally ignoring repeats until
 * throttleTime milliseconds pass after the latest click. The caller supplies the interaction
 * source and indication, no response is checked, and the click flag and reset job are remembered
 * in the calling composition.
 */
package com.beltezo.cloud.compose.setting

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.SaveEvent

internal class AccBookInfoUIEditCoverClickModifier(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication?,
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val throttleTime: Long,
    private val onItemClick: (SaveEvent) -> Unit,
) {
    @Composable
    operator fun invoke(thisComposable: Modifier, i: Int): Modifier {
        // Marks an open throttle window; only the reset coroutine clears it.
        var clicked by remember {
            mutableStateOf(false)
        }
        val coroutineScope = rememberCoroutineScope()
        var job by remember {
            mutableStateOf<Job?>(null)
        }
        return thisComposable.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
        ) {
            if (enabledThrottle) {
                // Repeated clicks are ignored until the throttle delay has passed
                if (!clicked) {
                    onItemClick(SaveEvent(type = 26, content = "编辑封面图"))
                }
                clicked = true
                // Cancelling restarts the window on every click: with throttleTime 300, clicks at
                // 0 and 250 ms send one event, and the next is accepted from 550 ms.
                job?.cancel()
                job = coroutineScope.launch {
                    if (clicked) {
                        delay(throttleTime)
                        clicked = false
                    }
                }
            } else {
                // Unthrottled, every click sends an event.
                onItemClick(SaveEvent(type = 26, content = "编辑封面图"))
            }
        }
    }
}
