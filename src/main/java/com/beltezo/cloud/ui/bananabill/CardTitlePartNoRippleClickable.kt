/*
 * Builds a click modifier for a card title that shows no indication: it remembers one interaction
 * source and passes it, with a fixed 300 ms throttle time and the caller's enabled flags and
 * callback, to CardTitleThrottleClick, whose result is applied lazily through composed.
 */
package com.beltezo.cloud.ui.bananabill
import unnamed.BananaBillClickEvent

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

internal class CardTitlePartNoRippleClickable(private val enabled: Boolean, private val enabledThrottle: Boolean, private val onItemClick: (BananaBillClickEvent) -> Unit) {

    @Composable
    operator fun invoke(thisComposed: Modifier): Modifier {
        val interactionSource = remember { MutableInteractionSource() }
        val throttleClick = CardTitleThrottleClick(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            enabledThrottle = enabledThrottle,
            throttleTime = 300L,
            onItemClick = onItemClick
        )
        return thisComposed.composed { throttleClick(this) }
    }
}
