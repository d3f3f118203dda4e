/*
 * Builds a click modifier with no press indication by handing a remembered interaction source, a
 * null indication and a fixed 300 ms throttle window to ThrottleClickModifier.
 */
package com.beltezo.cloud.ui.dataimport.guide

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import kotlinx.coroutines.CoroutineScope

private class NoRippleClickableModifier(
        private val enabled: Boolean,
        private val enabledThrottle: Boolean,
        private val onClick: suspend CoroutineScope.() -> Unit
) {
    operator fun invoke(modifier: Modifier) = modifier.composed {
        val interactionSource = remember {
            MutableInteractionSource()
        }
        // The inner composed block supplies a composable scope, which ThrottleClickModifier's
        // invoke requires because it is marked @Composable.
        composed {
            ThrottleClickModifier(
                    source = interactionSource,
                    indication = null,
                    enabled = enabled,
                    enabledThrottle = enabledThrottle,
                    throttleTime = 300,
                    onClick = onClick
            )(this)
        }
    }
}
