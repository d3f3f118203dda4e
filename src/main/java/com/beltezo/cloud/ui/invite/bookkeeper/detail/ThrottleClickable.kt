/*
 * Adds a click handler with no indication that, when throttling is on, ignores taps while a flag
 * is set and clears the flag 300 ms after the latest tap. The flag, the pending reset job and the
 * coroutine scope are remembered by the composed modifier, so they survive recomposition.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.detail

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
import unnamed.RoleMemberClick

fun Modifier.throttleClickable(
    enabled: Boolean,
    enabledThrottle: Boolean,
    onClick: (RoleMemberClick) -> Unit
) = composed {
    val interactionSource = remember {
        MutableInteractionSource()
    }
    var clicked by remember {
        mutableStateOf(false)
    }
    var job by remember {
        mutableStateOf<Job?>(null)
    }
    val scope = rememberCoroutineScope()
    this.clickable(
        interactionSource = interactionSource,
        indication = null,
        enabled = enabled
    ) {
        // Example: taps at 0, 200 and 450 ms fire only the first, because each tap restarts the
        // timer and the flag stays set until 750 ms.
        if (enabledThrottle) {
            if (!clicked) {
                onClick.invoke(RoleMemberClick(13))
            }
            clicked = true
            // Cancelling first leaves only the newest tap's timer able to clear the flag.
            job?.cancel()
            // Reset the throttle flag once the throttle window has passed
            job = scope.launch {
                if (clicked) {
                    delay(timeMillis = 300L)
                    clicked = false
                }
            }
        } else {
            // With throttling off, every tap invokes onClick immediately.
            onClick.invoke(RoleMemberClick(13))
        }
    }
}
