/*
 * Supplies the photo-pick counterpart of the amount click modifier: no ripple, an optional 300 ms
 * throttle, and no focus handling. A tap forwards onPhotoPick only when the remembered flag is
 * clear, then sets the flag and restarts a coroutine that clears it after the delay.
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
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 去除点击动画并附带节流功能的 Modifier 扩展函数
 */
internal fun Modifier.noRippleClickablePhoto(
    enabled: Boolean,
    enabledThrottle: Boolean,
    onPhotoPick: () -> Unit
) = composed {
    val interactionSource = remember { MutableInteractionSource() }
    val clicked = remember { mutableStateOf(false) }
    var job by remember { mutableStateOf<Job?>(null) }
    val scope = rememberCoroutineScope()

    this.clickable(
        interactionSource = interactionSource,
        indication = null,
        enabled = enabled,
        onClick = {
            if (enabledThrottle) {
                if (!clicked.value) {
                    onPhotoPick()
                }
                clicked.value = true
                job?.cancel()
                // The previous job was just cancelled, so only the last tap's timer can reopen
                // clicks.
                job = scope.launch {
                    if (clicked.value) {
                        delay(300)
                        clicked.value = false
                    }
                }
            } else {
                // Without throttling, every tap calls onPhotoPick directly.
                onPhotoPick()
            }
        }
    )
}
