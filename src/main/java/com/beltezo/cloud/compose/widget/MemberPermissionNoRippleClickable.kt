/*
 * Adds a click modifier that shows no ripple and can optionally throttle taps. The outer composed
 * block remembers the interaction source. The inner one remembers an isClicked flag, a coroutine
 * scope and the pending reset job, and every throttled tap updates all three together.
 */
package com.beltezo.cloud.compose.widget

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
 * MemberPermissionNoRippleClickable - 无波纹点击修饰符
 * 通过 MutableInteractionSource + indication=null 移除点击时的波纹效果
 * 开启 enabledThrottle 时，最后一次点击后 300ms 内的重复点击被忽略
 */
fun Modifier.MemberPermissionNoRippleClickable(
    enabled: Boolean,
    enabledThrottle: Boolean,
    onClick: () -> Unit
): Modifier = composed {
    val interactionSource = remember { MutableInteractionSource() }
    composed {
        // While isClicked is true, taps do not reach onClick. Only the delayed job sets it back to
        // false.
        var isClicked by remember { mutableStateOf(false) }
        val scope = rememberCoroutineScope()
        var delayJob: Job? by remember { mutableStateOf(null) }
        clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled
        ) {
            if (enabledThrottle) {
                if (!isClicked) {
                    onClick()
                }
                isClicked = true
                // Every tap, whether it fired or not, cancels the pending reset and starts a new
                // 300 ms wait. So taps at 0, 200 and 400 ms call onClick once, and the next tap
                // only fires after 700 ms.
                delayJob?.cancel()
                delayJob = scope.launch {
                    if (isClicked) {
                        delay(300L)
                        isClicked = false
                    }
                }
            } else {
                // Without throttling, every tap calls onClick at once.
                onClick()
            }
        }
    }
}
