/*
 * A Compose modifier that wraps clickable and sends EventData(9, false) on accepted clicks. It
 * uses the same throttle scheme as noRippleThrottleClickable: a remembered flag blocks repeat
 * events, and a remembered Job clears it after throttleTime.
 */
package com.beltezo.biz.deletebook

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.NonRestartableComposable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.EventData

@Composable
@NonRestartableComposable
internal fun Modifier.verifyByPassWorkThrottleClickable(
    interactionSource: MutableInteractionSource,
    indication: Indication?,
    enabled: Boolean,
    enabledThrottle: Boolean,
    throttleTime: Long,
    onEvent: (EventData) -> Unit,
): Modifier {
    // The flag is kept across recompositions by remember. True means a click was accepted, and
    // further events are suppressed until the reset job finishes.
    val clicked = remember {
        mutableStateOf(false)
    }
    val scope = rememberCoroutineScope()
    val job = remember {
        mutableStateOf<Job?>(null)
    }

    return clickable(
        interactionSource = interactionSource,
        indication = indication,
        enabled = enabled
    ) {
        if (enabledThrottle) {
            if(!clicked.value) {
                onEvent(EventData(9, false))
            }
            clicked.value = true
            // 取消正在运行中的协程
            job.value?.cancel()
            // 等待一段时间后将clicked重置为false
            job.value = scope.launch {
                resetClickedAfterDelay(throttleTime, clicked)
            }
        } else {
            // Without throttling, every click sends the event, and the flag and job are left
            // untouched.
            onEvent(EventData(9, false))
        }
    }
}
