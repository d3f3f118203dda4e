/*
 * Gives the hide-bar control a no-ripple click through throttleClickForTopBar with a 300 ms
 * throttle time and the hideBar flag passed on. Its alpha comes from autoPressAlpha on the shared
 * interaction source.
 */
package com.ixterio.cometengine.ui.screen

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import com.ixterio.cometengine.core.runtime.autoPressAlpha
import com.ixterio.cometengine.ui.viewmodel.EditModuleVM

fun Modifier.hideBarAlphaClick(
    enabled: Boolean,
    enabledThrottle: Boolean,
    editModuleVM: EditModuleVM,
    hideBar: Boolean,
): Modifier = composed {
    // Remembered so that the click and the alpha share one source.
    val interSource = remember { MutableInteractionSource() }
    throttleClickForTopBar(
        enabledThrottle = enabledThrottle,
        throttleTime = 300L,
        enabled = enabled,
        editModuleVM = editModuleVM,
        hideBar = hideBar,
        interactionSource = interSource,
        indication = null
    ).alpha(interSource.autoPressAlpha())
}
