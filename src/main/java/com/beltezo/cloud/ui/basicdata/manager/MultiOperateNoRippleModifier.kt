/*
 * Gives a modifier that runs onSelectAll on click with no indication by delegating to
 * ThrottleClickModifier. The interaction source is remembered, so it survives recomposition.
 */
package com.beltezo.cloud.ui.basicdata.manager

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

fun Modifier.MultiOperateNoRippleModifier(
    enabled: Boolean,
    enabledThrottle: Boolean = true,
    onSelectAll: () -> Unit
) : Modifier = composed {
        val interactionSource = remember { MutableInteractionSource() }
        // onSelectAll is passed as onCancel, so with throttling on it uses the default 300 ms
        // window.
        ThrottleClickModifier(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            enabledThrottle = enabledThrottle,
            onCancel = onSelectAll
        )
}
