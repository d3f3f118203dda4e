/*
 * Builds a modifier that makes a composable clickable with an optional 300 ms throttle and fades
 * it while pressed. One remembered interaction source feeds both ThrottleClickModifier's clickable
 * and pressAlpha, so the fade follows that clickable's own presses.
 */
package com.pritaro.ui.utils

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha

internal class AlphaClickModifier {
    /**
     * Must be assigned before compose runs, because reading an unset lateinit property throws.
     */
    lateinit var onClick: () -> Unit
    var enabled: Boolean = false
    var throttled: Boolean = false

    @Composable
    fun compose(thisModifier: Modifier): Modifier {
        val interactionSource = remember { MutableInteractionSource() }
        return thisModifier
            .composed {
                ThrottleClickModifier(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = enabled,
                    throttled = throttled,
                    onClick = onClick,
                    intervalMs = 300L
                ).throttle(this)
            }
            .alpha(alpha = interactionSource.pressAlpha())
    }
}
