/*
 * Adds a clickable whose onClick goes through throttleClickAction. It keeps the clicked flag and
 * the pending reset job in remembered state for each use site, and launches resets in a scope tied
 * to this composition.
 */
package com.beltezo.cloud.ui.account.edit

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import kotlinx.coroutines.Job

fun Modifier.throttledClickable(
    interactionSource: MutableInteractionSource,
    indication: Indication?,
    enabled: Boolean,
    enabledThrottle: Boolean,
    throttleTime: Long = 300L,
    onSubmit: () -> Unit
) = composed {
    // These persist across recompositions, so a throttle window is not lost when the caller
    // recomposes.
    val clicked = remember { mutableStateOf(false) }
    // The scope is cancelled when this modifier leaves composition, which also stops any pending
    // reset.
    val coroutineScope = rememberCoroutineScope()
    val lastJobRef = remember { mutableStateOf<Job?>(null) }
    clickable(
        interactionSource = interactionSource,
        indication = indication,
        enabled = enabled,
        onClick = {
            throttleClickAction(
                enabledThrottle = enabledThrottle,
                scope = coroutineScope,
                clicked = clicked,
                job = lastJobRef,
                throttleTime = throttleTime,
                onSubmit = onSubmit
            )
        }
    )
}
