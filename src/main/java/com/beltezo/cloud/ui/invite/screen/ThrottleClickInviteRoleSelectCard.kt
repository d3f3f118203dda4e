/*
 * Makes an element clickable with optional throttling: while enabledThrottle is true, onClick runs
 * only if no click landed in the preceding throttleTime milliseconds, with a remembered flag and
 * unlock job kept across recompositions.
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

fun Modifier.throttleClickInviteRoleSelectCard(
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
                // Every click, run or dropped, restarts the timer: throttleTime 500 with clicks at
                // 0, 300 and 700 ms runs onClick once, and the lock lifts at 1200 ms.
                if (!clicked.value) {
                    onClick()
                }
                clicked.value = true
                // Cancelling the old unlock stops it from clearing the flag early.
                job.value?.cancel()
                job.value = coroutineScope.launch {
                    if (clicked.value) {
                        delay(throttleTime)
                        clicked.value = false
                    }
                }
            } else {
                onClick()
            }
        }
    )
}
