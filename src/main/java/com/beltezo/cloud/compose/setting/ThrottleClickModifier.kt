/*
 * Assembles a clickable modifier whose click sends the current text of newBookName through
 * onClick, with throttling and a press-dependent alpha. invoke builds a ThrottledClickable from
 * every constructor value plus a 300 ms window and no indication. It installs that through
 * composed, so the remembered state is kept per modified element, then sets alpha from the same
 * interaction source.
 */
package com.beltezo.cloud.compose.setting

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.TextFieldValue
import com.ixterio.compose.ext.autoPressAlpha
import unnamed.SaveEvent

class ThrottleClickModifier internal constructor(
        private val enabled: Boolean,
        private val enabledThrottle: Boolean,
        private val focusRequester: FocusRequester,
        private val keyboardController: SoftwareKeyboardController?,
        private val onClick: (SaveEvent) -> Unit,
        private val newBookName: MutableState<TextFieldValue>
) {

    @Composable
    fun invoke(modifier: Modifier): Modifier {
        // Shared by the clickable and autoPressAlpha; remembering it keeps press state across
        // recompositions.
        val interactionSource = remember { MutableInteractionSource() }
        val clickActionModifierFactory = ThrottledClickable(
                interactionSource = interactionSource,
                enabled = enabled,
                enabledThrottle = enabledThrottle,
                focusRequester = focusRequester,
                keyboardController = keyboardController,
                onClick = onClick,
                newBookName = newBookName,
                indication = null,
                throttleTime = 300L
        )
        return modifier
                .composed { clickActionModifierFactory.invoke(this) }
                .alpha(interactionSource.autoPressAlpha())
    }
}
