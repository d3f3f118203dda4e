/*
 * Wraps a modifier with the composed result of NoRippleClickableFactory. It passes a remembered
 * interaction source, a null argument, the enabled and throttle flags, a fixed 300 ms throttle,
 * and the coroutine scope, pager state and page index given to the constructor.
 */
package com.beltezo.cloud.ui.report.screen

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import kotlinx.coroutines.CoroutineScope

class NoRippleClickableModifier(
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val coroutineScope: CoroutineScope,
    private val pagerState: PagerState,
    private val index: Int
) {
    @Composable
    operator fun invoke(composedModifier: Modifier): Modifier {
        // Remembered, so the factory gets the same source each time invoke recomposes.
        val interactionSource = remember {
            MutableInteractionSource()
        }
        val throttleInMills = 300L
        return composedModifier.composed {
            NoRippleClickableFactory(
                interactionSource,
                null,
                enabled,
                enabledThrottle,
                throttleInMills,
                coroutineScope,
                pagerState,
                index
            )
        }
    }
}
