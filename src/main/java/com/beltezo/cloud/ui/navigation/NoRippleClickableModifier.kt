package com.beltezo.cloud.ui.navigation

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import kotlinx.coroutines.CoroutineScope

fun Modifier.noRippleClickableModifier(
    enabled: Boolean,
    enabledThrottle: Boolean,
    coroutineScope: CoroutineScope,
    pagerState: PagerState,
    index: Int,
): Modifier = composed{
    // Remembered so the same interaction source survives recomposition instead of being replaced
    // on every pass.
    val interactionSource = remember { MutableInteractionSource() }
    // The throttle window is fixed at 300 ms for every caller.
    // throttleClickEffect (absent) is the pager-tab ThrottleClickModifier of this package, same arguments.
    with(ThrottleClickModifier(interactionSource, null, enabled,
        enabledThrottle, 300L, coroutineScope, pagerState, index)) { this@composed.throttleClickModifier() }
}
