/*
 * Adds clickable behaviour that can hold back rapid repeat clicks: with enabledThrottle set, a
 * remembered flag blocks onClick until a launched coroutine clears it throttleTime milliseconds
 * after the latest click.
 */
package com.beltezo.cloud.ui.invite.screen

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

fun Modifier.throttleClickInviteSelectByRoleScreen(
    interactionSource: MutableInteractionSource,
    indication: Indication?,
    enabled: Boolean,
    enabledThrottle: Boolean,
    throttleTime: Long, //millis
    onClick: () -> Unit
) = composed {
    val clicked = remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()
    val job = remember { mutableStateOf<Job?>(null) }
    clickable(
        interactionSource = interactionSource,
        indication = indication,
        enabled = enabled,
        onClick = {
            if (enabledThrottle) {
                // Only the first click of a burst reaches onClick, and later ones just extend the
                // lock, so with throttleTime 500, clicks 400 ms apart after the first never fire.
                if (!clicked.value) {
                    onClick()
                }
                clicked.value = true
                // Without this cancel, a stale job could unlock before the newest delay ends.
                job.value?.cancel()
                job.value = coroutineScope.launch {
                    if (clicked.value) {
                        delay(throttleTime)
                        clicked.value = false
                    }
                }
            } else {
                // With throttling off, every click passes straight through.
                onClick()
            }
        }
    )
}
