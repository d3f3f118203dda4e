/*
 * A Compose modifier that wraps clickable and turns an accepted click into EventData(9,
 * isBindPhoneStatus). With throttling on, a remembered clicked flag blocks repeat events, and a
 * remembered Job in the composition's scope clears the flag through resetClickedAfterDelay.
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
internal fun Modifier.noRippleThrottleClickable(
    interactionSource: MutableInteractionSource,
    indication: Indication?,
    enabled: Boolean,
    enabledThrottle: Boolean,
    throttleTime: Long,
    onEvent: (EventData) -> Unit,
    isBindPhoneStatus: Boolean
): Modifier {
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
                onEvent(EventData(9, isBindPhoneStatus))
            }
            // Every click, even a blocked one, cancels the pending reset and starts a new one, so
            // the quiet window restarts. With throttleTime 500 and clicks at 0, 300 and 700 ms,
            // only the first sends an event, and the flag clears at 1200 ms.
            clicked.value = true
            // 取消正在运行中的协程
            job.value?.cancel()
            // 等待一段时间后将clicked重置为false
            job.value = scope.launch {
                resetClickedAfterDelay(throttleTime, clicked)
            }
        } else {
            onEvent(EventData(9, isBindPhoneStatus))
        }
    }
}
