/*
 * Wraps throttledClickable with no click indication and a fixed 300 ms window, so onFinish runs
 * when the toolbar element is clicked.
 */
package com.beltezo.cloud.ui.account.edit

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

fun Modifier.accountEditToolBarClickModifier(
    enabled: Boolean,
    enabledThrottle: Boolean,
    vm: AccountEditVM,
    onFinish: () -> Unit
): Modifier = composed {
    // Remembered, so the same interaction source survives recomposition instead of being created
    // again on each pass.
    val source = remember { MutableInteractionSource() }
    this.throttledClickable(
        interactionSource = source,
        indication = null,
        enabled = enabled,
        enabledThrottle = enabledThrottle,
        throttleTime = 300,
        onSubmit = onFinish
    )
}
