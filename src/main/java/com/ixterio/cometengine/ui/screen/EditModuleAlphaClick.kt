/*
 * Wraps a view-model click in a 300 ms throttle with no ripple, and sets the element's alpha from
 * the same interaction source that the click reports its presses to.
 */
package com.ixterio.cometengine.ui.screen

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import com.ixterio.cometengine.core.runtime.autoPressAlpha
import com.ixterio.cometengine.ui.viewmodel.EditModuleVM

fun Modifier.alphaClick(
    enabled: Boolean,
    enabledThrottle: Boolean,
    editModuleVM: EditModuleVM
): Modifier = composed {
    // Remembered so that the clickable and the alpha read one shared source across recompositions.
    val interSource = remember { MutableInteractionSource() }
    throttleClick(
        enabledThrottle = enabledThrottle,
        throttleTime = 300L,
        enabled = enabled,
        editModuleVM = editModuleVM,
        interactionSource = interSource,
        indication = null
    ).alpha(interSource.autoPressAlpha())
}
