/*
 * Builds a click modifier that pairs a throttled click handler with press-driven transparency.
 * invoke wraps the given modifier with the ThrottledClickFactory result, using a 300 ms throttle
 * window and no indication. It then applies alpha from autoPressAlpha on the same interaction
 * source, so the presses the click handler reports also drive the alpha.
 */
package com.beltezo.cloud.compose.setting

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.ixterio.compose.ext.autoPressAlpha
import unnamed.SaveEvent

class AlphaClickModifier internal constructor(
         private val enabled: Boolean,
         private val enabledThrottle: Boolean,
         private val focusRequester: FocusRequester,
         private val keyboardController: SoftwareKeyboardController?,
         private val onClick: (SaveEvent) -> Unit
) {
    @Composable
    fun invoke(
            modifier: Modifier
    ): Modifier {
        // Remembered so the click handler and the alpha read one source that survives
        // recomposition.
        val interactionSource = remember { MutableInteractionSource() }
        return modifier
                .composed { ThrottledClickFactory(
                        interactionSource = interactionSource,
                        indication = null,
                        enabled = enabled,
                        enabledThrottle = enabledThrottle,
                        throttleTime = 300L,
                        focusRequester = focusRequester,
                        keyboardController = keyboardController,
                        onClick = onClick
                ).invoke(this) }
                .alpha(interactionSource.autoPressAlpha())
    }
}
