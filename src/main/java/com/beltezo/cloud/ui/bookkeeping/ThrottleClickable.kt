/*
 * Builds a clickable modifier that passes a CloudTransTemplateItem to onItemClick, optionally
 * dropping repeated clicks. With throttling on, a click fires only if no earlier click's window is
 * still open, and every click restarts a throttleTime window.
 */
package com.beltezo.cloud.ui.bookkeeping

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
import com.beltezo.cloud.ui.bookkeeping.data.CloudTransTemplateItem
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal fun Modifier.throttleClickable(
    interactionSource: MutableInteractionSource,
    indication: Indication?,
    enabled: Boolean,
    enabledThrottle: Boolean,
    throttleTime: Long,
    onItemClick: (CloudTransTemplateItem) -> Unit,
    item: CloudTransTemplateItem,
): Modifier {
    // composed gives each modified element its own remembered click flag, job and coroutine scope.
    return composed {
        var clicked by remember { mutableStateOf(false) }
        val coroutineScope = rememberCoroutineScope()
        // Holds the pending reset so a newer click can cancel it.
        var job by remember { mutableStateOf<Job?>(null) }

        clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClick = {
                if (enabledThrottle) {
                    // 点击间隔太快不进行事件回调
                    if (!clicked) {
                        onItemClick.invoke(item)
                    }
                    // 使用协程启动一个延时操作
                    clicked = true
                    // Cancelling the old reset restarts the window: with throttleTime 500, clicks
                    // at 0, 300 and 600 ms fire only at 0, and the flag clears at 1100.
                    job?.cancel() // 取消任何现有作业
                    job = coroutineScope.launch {
                        if (clicked) {
                            delay(throttleTime)
                            clicked = false
                        }
                    }
                } else {
                    onItemClick.invoke(item)
                }
            }
        )
    }
}
