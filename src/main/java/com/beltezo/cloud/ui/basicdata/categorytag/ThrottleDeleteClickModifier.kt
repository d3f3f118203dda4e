/*
 * Wraps a Modifier in clickable handling that reports SwipeAction.DELETE to onSwipeClick. invoke
 * must be called during composition, because it remembers a clicked flag and the pending reset Job
 * across recompositions. With enabledThrottle, a click fires only while the flag is clear, and
 * every click restarts the reset timer.
 */
package com.beltezo.cloud.ui.basicdata.categorytag

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import com.beltezo.cloud.ui.supertrans.widget.SwipeAction
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 删除按钮节流 Modifier
 * 
 * **功能说明**：
 * - 首次点击：执行回调，标记已点击
 * - 快速连续点击：忽略（防止误触）
 * - 等待指定时间后：重置为未点击状态，允许再次点击
 */
internal class ThrottleDeleteClickModifier(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication?,
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val throttleTime: Long,
    private val onSwipeClick: (SwipeAction) -> Unit
) {
    @Composable
    operator fun invoke(composed: Modifier): Modifier {
        // 节流控制
        val clicked = remember { mutableStateOf(false) }
        // Tied to the composition, so a pending reset is cancelled when this modifier leaves it.
        val coroutineScope = rememberCoroutineScope()
        val job = remember { mutableStateOf<Job?>(null) }
        return composed.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClick = {
                if (enabledThrottle) {
                    // 第一次点击后屏蔽所有点击并等待恢复
                    if (!clicked.value) {
                        onSwipeClick(SwipeAction.DELETE)
                    }
                    // Set on ignored clicks too, so steady tapping keeps the button blocked.
                    clicked.value = true
                    // Dropping the old timer restarts the window at each click: with throttleTime
                    // 500, clicks at 0 and 300 ms fire once, and the next one fires only from 800
                    // ms.
                    job.value?.cancel()
                    job.value = coroutineScope.launch {
                        if (clicked.value) {
                            delay(throttleTime)
                            clicked.value = false
                        }
                    }
                } else {
                    // Without throttling, every click reaches the callback.
                    onSwipeClick(SwipeAction.DELETE)
                }
            }
        )
    }
}
