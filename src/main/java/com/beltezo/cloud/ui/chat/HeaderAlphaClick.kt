/*
 * Runs onClick on every click, or with throttle set, only on the first click of a burst. After
 * that it ignores clicks until throttleTime passes with no further click.
 */
package com.beltezo.cloud.ui.chat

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
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
加一个点击事件，防抖 throttle 为 false就不是防抖点击
 */
fun Modifier.headerAlphaClick(
    source: MutableInteractionSource,
    indication: Indication?,
    enabled: Boolean,
    throttle: Boolean,
    throttleTime: Long,
    onClick: () -> Unit
): Modifier = composed {
    // Kept with remember inside composed, so each element using this modifier has its own flag and
    // job across recompositions.
    var clicked by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    var job by remember { mutableStateOf<Job?>(null) }
    this.clickable(
        interactionSource = source,
        indication = indication,
        enabled = enabled
    ) {
        if (throttle) {
                if (!clicked) onClick.invoke()


            clicked = true
            // Cancelling the pending reset makes each click restart the wait. With throttleTime
            // 500 and clicks at 0, 300 and 700 ms, only the first click runs onClick, and clicked
            // stays true until 1200 ms.
            job?.cancel()
            job = scope.launch {
                if (clicked) {
                    delay(throttleTime)
                    clicked = false
                }
            }

        } else {
            onClick.invoke()
        }
    }
}
