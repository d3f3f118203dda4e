/*
 * Builds a click modifier whose opacity follows presses. One interaction source, kept across
 * recompositions, feeds both the throttled click and the alpha, so presses on the click drive the
 * fade.
 */
package com.ixterio.cometengine.ui.screen

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import com.ixterio.cometengine.core.runtime.autoPressAlpha
import com.ixterio.cometengine.ui.viewmodel.AddModuleVM

fun Modifier.alphaClick(enabled: Boolean, enabledThrottle: Boolean, vm : AddModuleVM) : Modifier = composed {
    val mutableInteractionSource = remember {
        MutableInteractionSource()
    }
    // The indication is null, so the alpha modifier chained after the click gives the only visible
    // press feedback.
    this.composed {
        this.then(
            throttleClick(enabledThrottle,interactionSource = mutableInteractionSource,indication = null,enabled = enabled,vm = vm)
        )
    }.then(
        Modifier.alpha(
            mutableInteractionSource.autoPressAlpha()
        )
    )
}
