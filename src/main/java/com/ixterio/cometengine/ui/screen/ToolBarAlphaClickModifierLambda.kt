/*
 * Joins the toolbar exit click with a press fade. The throttled clickable from
 * ToolBarAlphaClickLambda gets a fixed 300 ms window and no indication. An alpha layer added after
 * it takes its value from autoPressAlpha on the same interaction source.
 */
package com.ixterio.cometengine.ui.screen

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import com.ixterio.cometengine.core.runtime.autoPressAlpha
import com.ixterio.cometengine.ui.viewmodel.EditModuleVM

internal class ToolBarAlphaClickModifierLambda(
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val editModuleVM: EditModuleVM
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // Shared by the clickable and the alpha layer, so presses recorded by the click feed
        // autoPressAlpha.
        val interactionSource = remember { MutableInteractionSource() }

        return modifier.composed {
            ToolBarAlphaClickLambda(
                enabledThrottle = enabledThrottle,
                throttleTime = 300L,
                enabled = enabled,
                interactionSource = interactionSource,
                indication = null,
                editModuleVM = editModuleVM
            ).invoke(this)
        }.then(
            other = Modifier.alpha(
                alpha = interactionSource.autoPressAlpha()
            )
        )
    }
}
