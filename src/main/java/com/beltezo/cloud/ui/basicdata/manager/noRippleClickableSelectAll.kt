/*
 * Without a ripple, calls onSelectAll on click; with throttling on, it ignores clicks until 300 ms
 * pass with no click, using a remembered flag and timer job.
 */
package com.beltezo.cloud.ui.basicdata.manager

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
private fun Modifier.noRippleClickableSelectAll(
    // 是否优化设置多次快速点击不触发事件
    enabledThrottle: Boolean = true,
    enabled: Boolean = true,
    onSelectAll: () -> Unit
) = composed {
    val interactionSource = remember { MutableInteractionSource() }
    // True while a throttle window is open; clicks then restart the window but do not call
    // onSelectAll.
    val clickEnable = remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()
    val currentJob = remember {
        mutableStateOf<Job?>(null)
    }
    clickable(
        interactionSource = interactionSource,
        indication = null,
        enabled = enabled,
        onClick = {
            if (enabledThrottle) {
                if (!clickEnable.value) {
                    onSelectAll()
                }
                clickEnable.value = true
                // Cancelling the earlier timer makes each click restart the 300 ms wait, so clicks
                // at 0, 200 and 400 ms call onSelectAll once and the flag clears at 700 ms.
                currentJob.value?.cancel()
                currentJob.value = coroutineScope.launch {
                    if (clickEnable.value) {
                        delay(300)
                        clickEnable.value = false
                    }
                }
            } else {
                // With throttling off, every click calls onSelectAll, and the flag and job stay
                // untouched.
                onSelectAll()
            }

        },
    )
}
