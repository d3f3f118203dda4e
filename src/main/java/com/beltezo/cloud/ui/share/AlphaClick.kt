/*
 * Wraps clickable so that, with throttling on, the first tap runs onBackClick and later taps are
 * dropped until throttleTime ms pass with no tap. The state is remembered per call site through
 * composed: clicked gates the callback and job holds the pending reset.
 */
package com.beltezo.cloud.ui.share

import androidx.compose.foundation.clickable
import androidx.compose.foundation.Indication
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
 * 带节流的点击：节流时间内的重复点击不再触发回调
 */
fun Modifier.alphaClick(
    interactionSource: MutableInteractionSource,
    indication: Indication?,
    enabled: Boolean,
    enabledThrottle: Boolean,
    throttleTime: Long,
    onBackClick: () -> Unit
): Modifier = composed {
    var clicked by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    var job by remember { mutableStateOf<Job?>(null) }
    clickable(
        interactionSource = interactionSource,
        indication = indication,
        enabled = enabled,
    ) {
        if (enabledThrottle) {
            if (!clicked) {
                onBackClick()
            }
            clicked = true
            // Every tap, accepted or not, cancels the pending reset and starts a new one, so the
            // window restarts; with throttleTime 500 and taps at 0, 300 and 900 ms, only 0 and 900
            // fire.
            job?.cancel()
            job = scope.launch {
                if (!clicked) return@launch
                delay(throttleTime)
                clicked = false
            }
        } else {
            // With throttling off, every enabled tap fires.
            onBackClick()
        }
    }
}
