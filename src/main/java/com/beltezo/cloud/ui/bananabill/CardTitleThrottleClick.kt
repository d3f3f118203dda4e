package com.beltezo.cloud.ui.bananabill

import androidx.compose.foundation.Indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.Modifier
import unnamed.BananaBillClickEvent

/**
 * Stand-in written from its caller (CardTitlePartNoRippleClickable): holds the click settings and
 * applies them to a modifier through Modifier.throttleClick.
 */
internal class CardTitleThrottleClick(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication?,
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val throttleTime: Long,
    private val onItemClick: (BananaBillClickEvent) -> Unit
) {
    operator fun invoke(modifier: Modifier): Modifier =
        modifier.throttleClick(interactionSource, indication, enabled, enabledThrottle, throttleTime, onItemClick)
}
