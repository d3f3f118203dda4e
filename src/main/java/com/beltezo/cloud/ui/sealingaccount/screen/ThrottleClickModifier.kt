/*
 * Adds a clickable modifier that, with throttling on, forwards a click only when no throttle
 * window is open. State remembered per composed instance holds the clicked flag and the pending
 * reset job. Every click, forwarded or not, cancels that job and starts a new one that clears the
 * flag after throttleTime, so rapid clicks keep extending the window.
 */
package com.beltezo.cloud.ui.sealingaccount.screen

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Click modifier with throttle.
 * 快速连续点击时，只有第一次点击事件有效
 *
 * @param enabledThrottle 是否开启点击防抖动功能
 * @param throttleTime 点击防抖动最小时间间隔
 */
inline fun Modifier.throttleClick(
    interactionSource: MutableInteractionSource,
    indication: Indication?,
    enabled: Boolean,
    enabledThrottle: Boolean,
    throttleTime: Long,
    crossinline onClick: () -> Unit,
): Modifier = composed {

    val clicked = remember { mutableStateOf(false) }
    var job = remember { mutableStateOf<Job?>(null) }
    val scope = rememberCoroutineScope()

    clickable(
        interactionSource = interactionSource,
        indication = indication,
        enabled = enabled,
        onClick = {
            if (enabledThrottle){
                //throttle
                if (!clicked.value) {
                    onClick()
                }
                clicked.value = true
                // Cancelling restarts the timer. With throttleTime 500 and clicks at 0, 300 and
                // 600 ms, only the first is forwarded, and the next click can fire from 1100 ms.
                job.value?.cancel()
                job.value = scope.launch {
                    if (clicked.value) {
                        delay(throttleTime)
                        clicked.value = false
                    }
                }
            }else{
                // With throttling off, every click is forwarded.
                onClick()
            }
        }
    )
}
