package com.ixterio.library.advance.confirm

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
 * A utility function to create a clickable modifier with throttling capability.
 * This helps prevent multiple rapid clicks by introducing a cooldown period.
 *
 * @param interactionSource Source to handle interaction events
 * @param indication Visual feedback during interactions
 * @param enabled Control interaction enablement
 * @param enabledThrottle Enable click throttling
 * @param throttleTime Cooldown duration between clicks
 * @param onClick Callback executed on valid click
 * @return Modifier with throttled click handling
 */

fun Modifier.throttleClick(
    interactionSource: MutableInteractionSource,
    indication: Indication?,
    enabled: Boolean,
    enabledThrottle: Boolean,
    throttleTime: Long,
    onClick: () -> Unit
): Modifier = composed {
    val isClick = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val job = remember { mutableStateOf<Job?>(null) }
    this.clickable(
        interactionSource = interactionSource,
        indication = indication,
        enabled = enabled,
        onClick = {
            if (enabledThrottle) {
                // Only the first click after a quiet period runs onClick. Later clicks still
                // restart the cooldown, so each one pushes the reset further out.
                if (!isClick.value) {
                    onClick()
                }
                isClick.value = true
                // Cancelling the pending reset makes the cooldown count from the latest click.
                // With 500 ms, clicks at 0, 300 and 700 fire once, and the reset lands at 1200.
                job.value?.cancel()
                // 启动一个协程，并根据条件执行状态更新操作
                job.value = scope.launch {
                    // 在协程块中执行状态更新操作，只有在当前状态为点击状态且需要重置时才更新
                    if (isClick.value) {
                        // 在这里使用 delay 暂停协程执行
                        delay(throttleTime)

                        isClick.value = false
                    }
                }
            } else {
                // Without throttling, every click calls onClick.
                onClick()
            }
        }
    )
}
