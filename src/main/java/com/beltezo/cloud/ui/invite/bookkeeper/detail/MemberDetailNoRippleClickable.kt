/*
 * Makes an element clickable without a ripple and reports each click as RoleMemberClick(0); with
 * throttling on, clicks are dropped until 300 ms pass without any click.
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

internal fun Modifier.noRippleClickable(onClick: (RoleMemberClick) -> Unit, enabled: Boolean, enabledThrottle: Boolean): Modifier = composed {
    // The interaction source is remembered so the clickable keeps the same source across
    // recompositions.
    val interaction = remember { MutableInteractionSource() }
    composed {
        var clicked by remember { mutableStateOf(false) }
        val scope = rememberCoroutineScope()
        var job: Job? by remember { mutableStateOf(null) }
        this.clickable(interactionSource = interaction, indication = null, enabled = enabled, onClick = {
            if (enabledThrottle) {
                // only the first click within the throttle window is delivered
                if (!clicked) onClick(RoleMemberClick(0))
                clicked = true
                // Each click cancels the pending reset and starts a new one, so the quiet window
                // restarts: clicks at 0, 200 and 400 ms deliver only the first, and a click at 800
                // ms delivers again.
                job?.cancel()
                job = scope.launch {
                    delay(if (clicked) 300L else return@launch)
                    // Clearing the flag lets the next click through.
                    clicked = false
                }
            } else
                onClick(RoleMemberClick(0))
        })
    }
}
