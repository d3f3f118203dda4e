/*
 * Provides a click modifier with no ripple indication that clears focus and then runs the amount
 * callback. When throttling is on, a remembered flag blocks further callbacks until 300 ms after
 * the latest tap. Each tap restarts that countdown by cancelling the previous coroutine job.
 */
package com.beltezo.cloud.ui.bookkeeping.shark

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.FocusManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 去除点击动画的 Modifier 扩展函数
 */
internal fun Modifier.noRippleClickable(
    enabled: Boolean,
    enabledThrottle: Boolean,
    focusManager: FocusManager,
    onAmountClick: () -> Unit
) = composed {
    val interactionSource = remember { MutableInteractionSource() }
    // Stays true while the throttle window is open, and is remembered so it survives
    // recomposition.
    val clicked = remember { mutableStateOf(false) }
    var job by remember { mutableStateOf<Job?>(null) }
    val scope = rememberCoroutineScope()

    this.clickable(
        interactionSource = interactionSource,
        indication = null,
        enabled = enabled,
        onClick = {
            if (enabledThrottle) {
                // Only the first click within the throttle window is forwarded
                if (!clicked.value) {
                    focusManager.clearFocus()
                    onAmountClick()
                }
                clicked.value = true
                // Cancelling the pending reset makes each tap extend the window: taps at 0, 200
                // and 400 ms forward only the first, and the flag clears at 700 ms.
                job?.cancel()
                job = scope.launch {
                    if (clicked.value) {
                        delay(300L)
                        clicked.value = false
                    }
                }
            } else {
                focusManager.clearFocus()
                onAmountClick()
            }
        }
    )
}
