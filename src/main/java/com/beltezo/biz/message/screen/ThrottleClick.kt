/*
 * Adds a clickable modifier that turns a click into event code 2, carrying messageId, gotoUrl and
 * scope as a Triple. With enabledThrottle set, a remembered flag and job decide whether the click
 * reaches onClick.
 */
package com.beltezo.biz.message.screen

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.MessageItemEvent

// Drops further clicks until throttleTime has passed since the last click.
fun Modifier.throttleClick(
    interactionSource: MutableInteractionSource,
    indication: Indication?,
    enabled: Boolean,
    enabledThrottle: Boolean,
    throttleTime: Long,
    onClick: (MessageItemEvent) -> Unit,
    messageId: Long,
    gotoUrl: String,
    scope: Int
) = composed {
    // Both values are remembered, so the gate keeps its state across recompositions.
    var clicked by remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()
    var job: Job? by remember { mutableStateOf<Job?>(null) }
    clickable(
        interactionSource = interactionSource,
        indication = indication,
        enabled = enabled,
        onClick = {
            if (enabledThrottle) {
                if (!clicked) {
                    onClick(MessageItemEvent(2, Triple(messageId, gotoUrl, scope)))
                }
                // Every click, even a dropped one, cancels the pending reset and starts a new one.
                // With throttleTime 500 and clicks at 0, 300 and 600 ms, only the first fires, and
                // the next one fires only after 1100 ms.
                clicked = true
                job?.cancel()
                job = coroutineScope.launch {
                    if (clicked) {
                        delay(throttleTime)
                        clicked = false
                    }
                }
            } else {
                // Without throttling, every click is forwarded.
                onClick(MessageItemEvent(2, Triple(messageId, gotoUrl, scope)))
            }
        }
    )
}
