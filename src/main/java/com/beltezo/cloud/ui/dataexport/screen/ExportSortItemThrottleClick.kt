/*
 * Sends an export option's id to onClick when the element is tapped, with optional throttling. A
 * remembered clicked flag blocks further sends, and one coroutine job clears it after
 * throttleTime. Each tap cancels that job and starts it again.
 */
package com.beltezo.cloud.ui.dataexport.screen

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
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
import unnamed.ExportSort

/**
 * Sends exportSort.id on click. With enabledThrottle, a click within throttleTime of the
 * previous click is dropped.
 */
@Composable
fun Modifier.exportSortItemThrottleClick(
    interactionSource: MutableInteractionSource,
    indication: Indication? = null,
    enabled: Boolean,
    enabledThrottle: Boolean,
    throttleTime: Long,
    onClick: (Any?) -> Unit,
    exportSort: ExportSort
) = composed {
    // 定义一个 trottle 函数
    var clicked by remember { mutableStateOf(false) }
    // Reset jobs run in this composition's scope and are cancelled along with it.
    val coroutineScope = rememberCoroutineScope()
    var job by remember { mutableStateOf<Job?>(null) }

    clickable(
        interactionSource = interactionSource,
        // 点击时，禁掉水波纹等效果
        indication = indication,
        // 是否启用
        enabled = enabled,

        // 点击事件回调
        onClick = {
            if (enabledThrottle) {
                // A dropped tap still reaches the lines below, so it extends the lock. With
                // throttleTime 300 and taps at 0, 200 and 400 ms, only one send happens, and the
                // next send is possible from 700 ms.
                if (!clicked) {
                    // 点击逻辑发生在这里
                    onClick(exportSort.id)
                }
                // 立即开启点击保护
                clicked = true
                // 立即取消上次任务
                job?.cancel()
                // throttleTime 后恢复，除非被新点击取消
                job = coroutineScope.launch {
                    if (clicked) {
                        // If a newer tap cancels this job during the delay, the flag is left set,
                        // and the newer job clears it.
                        delay(throttleTime)
                        clicked = false
                    }
                }
            } else {
                // With throttling off, every tap sends the id at once.
                onClick(exportSort.id)
            }
        }
    )
}
