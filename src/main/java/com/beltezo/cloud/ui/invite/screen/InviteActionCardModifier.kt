/*
 * Adds a click modifier that can suppress repeated taps. composed keeps a flag, a coroutine scope
 * and the pending reset job for each use across recompositions, and each click passes them to
 * throttleClick with the caller's callback.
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

fun Modifier.throttleClickable(
    interactionSource: MutableInteractionSource,
    indication: Indication?,
    enabled: Boolean,
    enabledThrottle: Boolean,
    throttleTime: Long,
    onClick: () -> Unit
): Modifier = composed {
    val clicked = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // Holds the current reset coroutine so the next click can cancel it and restart the throttle
    // window.
    val launched = remember { mutableStateOf<Job?>(null) }

    clickable(
        interactionSource = interactionSource,
        indication = indication,
        enabled = enabled,
        onClick = {
            throttleClick(enabledThrottle,scope,clicked,launched,throttleTime,onClick)
        }
    )
}
