/*
 * Adds a click handler that, with throttling on, forwards only the first tap of a burst to onClick
 * as (0, null). With throttling off, every tap is forwarded. A remembered flag blocks taps, and
 * one restartable coroutine clears that flag after throttleTime of quiet.
 */
package com.beltezo.cloud.ui.dataimport.guide

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Description:节流点击组件
 */
fun Modifier.throttleClick(
    interactionSource: MutableInteractionSource,
    indication: Indication?,
    enabled: Boolean,
    enabledThrottle: Boolean,
    throttleTime: Long,
    onClick: (clickTimes: Int, data: Any?) -> Unit,
): Modifier = composed {
    // 设置是否可以点击.
    var clicked by remember { mutableStateOf(false) }
    // The scope is tied to the composition, so a pending reset is cancelled when the modifier
    // leaves it.
    val scope = rememberCoroutineScope()
    var job by remember { mutableStateOf<Job?>(null) }
    clickable(
        interactionSource = interactionSource,
        indication = indication,
        enabled = enabled,
        onClick = {
            // 开启防抖点击
            if (enabledThrottle) {
                if (!clicked) {
                    // 只有在能够点击的时候才允许点击事件
                    onClick.invoke(0, null)
                }
                clicked = true
                // Cancelling the previous job restarts the window. For example, with 300 ms, taps
                // at 0, 200 and 400 ms call onClick once, and clicks unlock at 700 ms.
                job?.cancel()
                job = scope.launch {
                    if (clicked) {
                        delay(throttleTime)
                        clicked = false
                    }
                }
            } else {
                // 不设置防抖点击
                onClick.invoke(0, null)
            }
        },
    )
}
