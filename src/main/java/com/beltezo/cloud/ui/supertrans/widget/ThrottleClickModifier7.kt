/*
 * Wraps clickable so that, with throttle on, a click runs onClick at once and later clicks are
 * ignored until throttleTime milliseconds pass with no click; the flag and the pending reset job
 * are remembered per composition.
 */
package com.beltezo.cloud.ui.supertrans.widget

import androidx.compose.foundation.clickable
import androidx.compose.foundation.Indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun Modifier.throttleClick7(
    interactionSource: MutableInteractionSource,
    indication: Indication,
    enabled: Boolean,
    throttle: Boolean,
    throttleTime: Long,
    onClick: () -> Unit
): Modifier = composed {
    // True from the first accepted click until the reset job finishes.
    val clicked = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val throttleJob = remember { mutableStateOf<Job?>(null) }

    clickable(
        interactionSource = interactionSource,
        indication = indication,
        enabled = enabled
    ) {
        if (throttle) {
            // Repeat clicks are swallowed until throttleTime passes without another click
            if (!clicked.value) {
                onClick()
            }
            clicked.value = true
            // Cancelling the old reset restarts the quiet window on each click: with throttleTime
            // 500, clicks at 0, 300 and 600 ms run onClick once, and the reset happens at 1100 ms.
            throttleJob.value?.cancel()
            throttleJob.value = scope.launch {
                if (clicked.value) {
                    delay(throttleTime)
                    clicked.value = false
                }
            }
        } else {
            // With throttle off, every click reaches onClick and the flag and job are left alone.
            onClick()
        }
    }
}
