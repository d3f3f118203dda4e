/*
 * Builds a click modifier with no visual indication that hides the given sheet and then runs
 * onFinish, throttled to a 300 ms window when enabledThrottle is set.
 */
package com.beltezo.cloud.ui.dataimport.quick

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import kotlinx.coroutines.CoroutineScope

private fun Modifier.noRippleClickable(
    enabled: Boolean,
    enabledThrottle: Boolean,
    scope: CoroutineScope,
    sheetState: ModalBottomSheetState,
    onFinish: () -> Unit,
): Modifier = composed {
    // Remembered so the same interaction source survives recomposition instead of being recreated
    // on each pass.
    val source = remember { MutableInteractionSource() }
    throttleClick(
        interactionSource = source,
        indication = null,
        enabled = enabled,
        enabledThrottle = enabledThrottle,
        throttleTime = 300L,
        scope = scope,
        sheetState = sheetState,
        onFinish = onFinish
    )
}
