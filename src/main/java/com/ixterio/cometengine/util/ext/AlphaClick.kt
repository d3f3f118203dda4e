/*
 * Makes an element clickable with no press indication and a 300 ms throttle when enabledThrottle
 * is set. Its alpha is read from the same interaction source that the click handler reports
 * presses into.
 */
package com.ixterio.cometengine.util.ext

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import com.ixterio.cometengine.core.runtime.autoPressAlpha

class AlphaClick(
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val onClick: () -> Unit
){
    @Composable
    operator fun Modifier.invoke(): Modifier{
        val interactionSource = remember {
            MutableInteractionSource()
        }
        // with brings ThrottleClick's operator extension into scope, so the receiver of composed
        // can call it. The shared interactionSource lets the alpha added after it follow this
        // element's presses.
        return this.composed {
            with(ThrottleClick(enabledThrottle, 300L, enabled, interactionSource, null, onClick)) {
                this@composed.invoke()
            }
        }.then(
            Modifier.alpha(interactionSource.autoPressAlpha())
        )
    }
}
