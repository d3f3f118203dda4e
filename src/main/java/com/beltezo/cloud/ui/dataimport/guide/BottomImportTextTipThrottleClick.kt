/*
 * Adds a clickable to a Modifier that can throttle its callback. With throttling on, a click calls
 * onClick only while a remembered flag is down, then raises the flag. Each click cancels the
 * pending timer and starts a new one, so the flag drops only throttleTime after the last click.
 * With throttling off, every click calls onClick directly.
 */
package com.beltezo.cloud.ui.dataimport.guide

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
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private class BottomImportTextTipThrottleClick(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication?,
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val throttleTime: Long,
    private val onClick: () -> Unit
) {

    @Composable
    operator fun Modifier.invoke(): Modifier {
        // Kept across recompositions; while true, clicks are swallowed.
        var clicked by remember { mutableStateOf(false) }
        val scope = rememberCoroutineScope()
        // Holds the running timer so that a new click can cancel it before starting another.
        var job: Job? by remember { mutableStateOf(null) }

        return this.then(
            Modifier.clickable(
                interactionSource = interactionSource,
                indication = indication,
                enabled = enabled,
                onClick = {
                    // 是否开启了节流
                    if (enabledThrottle) {
                        // For example, with throttleTime 500 and clicks at 0, 300 and 700 ms, only
                        // the 0 ms click fires. The flag clears at 1200 ms, so a click at 1300
                        // fires again.
                        if (!clicked) {
                            // 是否是第一次点击，如果不是则中断操作...
                            onClick()
                        }
                        // 是否已点击
                        clicked = true

                        // 取消之前任务...
                        job?.cancel()

                        // 在时间范围内点击了，取消上一次任务并重新启动计时避免多次执行点击事件
                        job = scope.launch {
                            if (clicked) {
                                delay(throttleTime)
                                clicked = false
                            }
                        }
                    } else {
                        onClick() // 不开启节流直接执行
                    }
                }
            )
        )
    }
}
