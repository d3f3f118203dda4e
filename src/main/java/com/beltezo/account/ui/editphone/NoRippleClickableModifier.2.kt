package com.beltezo.account.ui.editphone

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import kotlinx.coroutines.CoroutineScope

/**
 * Clickable without indication, with a fixed 300 ms throttle, that opens sheetState.
 */
fun Modifier.NoRippleClickableModifier(
    enabled: Boolean,
    enabledThrottle: Boolean,
    scopeInlined: CoroutineScope,
    sheetState: ModalBottomSheetState
): Modifier = composed {
    // remember needs a composition, hence composed. The source is kept for this element across
    // recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    composed {
        ThrottleClickModifier(
            interactionSource = interactionSource,
            indication = null,
            enabled,
            enabledThrottle,
            300,
            scopeInlined,
            sheetState
        )
    }
}
