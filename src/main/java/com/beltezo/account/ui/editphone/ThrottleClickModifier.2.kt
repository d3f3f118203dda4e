package com.beltezo.account.ui.editphone

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

@Composable
internal fun Modifier.ThrottleClickModifier(
    interactionSource: MutableInteractionSource,
    indication: Indication?,
    enabled: Boolean,
    enabledThrottle: Boolean,
    throttle: Long,
    scopeInlined: CoroutineScope,
    sheetState: ModalBottomSheetState
): Modifier {
    // clicked and job are remembered so the throttle window holds across recompositions.
    val clicked = remember { mutableStateOf(false) }
    // Reset jobs use this composition's scope and are cancelled when it leaves. Showing the sheet
    // uses scopeInlined instead.
    val scope = rememberCoroutineScope()
    val job = remember { mutableStateOf<Job?>(null) }

    // A new onClick lambda is built each recomposition. It reads the shared remembered state, so
    // the throttling carries over.
    return clickable(
        interactionSource = interactionSource,
        indication = indication,
        onClick = ThrottledClick(
            enabledThrottle,
            scope,
            clicked,
            job,
            throttle,
            scopeInlined,
            sheetState
        ),
        enabled = enabled,
    )
}
