package com.beltezo.account.ui.editphone

import androidx.compose.foundation.clickable
import androidx.compose.foundation.Indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import kotlinx.coroutines.Job

// Clicks repeated within throttleTime of the last click are ignored.
internal fun Modifier.throttleClick(
    enabled: Boolean = true,
    enabledThrottle: Boolean = true,
    interactionSource: MutableInteractionSource,
    indication: Indication?,
    onClick: () -> Unit,
    throttleTime: Long = 300L
): Modifier = composed {
    // Kept across recompositions so the throttle state survives between frames.
    val clicked = remember { mutableStateOf(false) }

    // Reset jobs are cancelled with this scope when the element leaves composition.
    val scope = rememberCoroutineScope()
    val job = remember { mutableStateOf<Job?>(null) }
    // throttleTime is in milliseconds, the unit delay expects.
    this.clickable(interactionSource = interactionSource,
        indication = indication,
        enabled = enabled,
        onClick = { throttleClickAction(enabledThrottle, clicked, job, scope, throttleTime, onClick) })
}
