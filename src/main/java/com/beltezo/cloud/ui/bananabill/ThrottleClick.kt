/*
 * Turns each accepted click into BananaBillClickEvent(4) sent to onItemClick, with optional
 * throttling. The clicked flag, coroutine scope and pending job are remembered inside composed, so
 * each modified element keeps its own throttle state across recompositions.
 */
package com.beltezo.cloud.ui.bananabill
import unnamed.BananaBillClickEvent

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

// Ignores repeated clicks until throttleTime has passed since the last one.
fun Modifier.throttleClick(
    interactionSource: MutableInteractionSource,
    indication: Indication?,
    enabled: Boolean,
    enabledThrottle: Boolean,
    throttleTime: Long,
    onItemClick: (BananaBillClickEvent) -> Unit
) = composed {
    var clicked by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    var job by remember { mutableStateOf<Job?>(null) }

    this.clickable(
        interactionSource = interactionSource,
        indication = indication,
        enabled = enabled,
        onClick = {
            if (enabledThrottle) {
                // Only the first click of a burst reaches onItemClick.
                if (!clicked) onItemClick(BananaBillClickEvent(4))
                clicked = true
                // Cancelling the pending reset before relaunching makes each click extend the
                // quiet period. For example, with throttleTime 500, clicks at 0 and 300 ms keep
                // the flag set until 800 ms.
                job?.cancel()
                job = scope.launch {
                    if (clicked) {
                        delay(throttleTime)
                        clicked = false
                    }
                }
            } else {
                // Unthrottled, every click reports, and the flag and job are left untouched.
                onItemClick(BananaBillClickEvent(4))
            }
        }
    )
}
