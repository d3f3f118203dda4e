/*
 * Wraps throttledClickable with no click indication and a fixed 300 ms window, and passes the
 * caller's onSubmit straight through.
 */
package com.beltezo.cloud.ui.account.edit

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

fun Modifier.accountEditToolBarThrottleModifier(
    enabled: Boolean,
    enabledThrottle: Boolean,
    onSubmit: () -> Unit
): Modifier = composed {
    val source = remember { MutableInteractionSource() }
    // When enabled is false, clicks are blocked entirely; when enabledThrottle is false, every
    // click submits.
    this.throttledClickable(
        interactionSource = source,
        indication = null,
        enabled = enabled,
        enabledThrottle = enabledThrottle,
        throttleTime = 300,
        onSubmit = onSubmit
    )
}
