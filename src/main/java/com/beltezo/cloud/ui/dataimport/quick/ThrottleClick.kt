/*
 * Wraps clickable so a tap hides the given bottom sheet in the caller's scope and then calls
 * onFinish. With throttling on, a remembered flag blocks repeat taps, and each tap restarts a
 * timer in the composable's own scope that clears the flag after throttleTime.
 */
package com.beltezo.cloud.ui.dataimport.quick

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal fun Modifier.throttleClick(
    interactionSource: MutableInteractionSource,
    indication: Indication?,
    enabled: Boolean,
    enabledThrottle: Boolean,
    throttleTime: Long,
    scope: CoroutineScope,
    sheetState: ModalBottomSheetState,
    onFinish: () -> Unit,
): Modifier = composed {
    // Stays true from an accepted tap until a reset job finishes, so later taps skip the hide.
    val clicked = remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()
    val job = remember { mutableStateOf<Job?>(null) }
    clickable(interactionSource = interactionSource, indication = indication, enabled = enabled) {
        if (enabledThrottle) {
            if (!clicked.value) {
                scope.launch {
                    sheetState.hide()
                    onFinish()
                }
            }
            clicked.value = true
            // Cancelling the prior reset makes the window slide: with 300 ms, taps at 0 and 200 ms
            // fire once and the flag clears at 500 ms.
            job.value?.cancel()
            job.value = coroutineScope.launch {
                resetClickedAfterDelay(clicked, throttleTime)
            }
        } else {
            // Without throttling, every tap hides the sheet and calls onFinish.
            scope.launch {
                sheetState.hide()
                onFinish()
            }
        }
    }
}
