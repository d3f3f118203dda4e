/*
 * Adds a click handler with no indication that calls event, using a fixed 300 ms throttle when
 * needEventFun is true. The first click of a burst fires, and any click within 300 ms of the
 * previous one is ignored and extends the wait. Alpha comes from autoPressAlpha on the same
 * interaction source.
 */
package com.beltezo.biz.message.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import com.ixterio.compose.ext.autoPressAlpha
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 透明效果 click
 * 自带防抖效果 两次点击至少隔 300毫秒
 * @param needEventFun 控制防抖开关的开关
 * @param event 事件调用
 */
fun Modifier.alphaClick(
    enabled: Boolean,
    needEventFun: Boolean,
    event: () -> Unit
): Modifier = composed {
    // Created in the outer composed block so that the clickable and the alpha modifier share one
    // source and see the same presses.
    val interactionSource = remember { MutableInteractionSource() }
    composed {
        val clicked = remember { mutableStateOf(false) }
        val scope = rememberCoroutineScope()
        var job by remember { mutableStateOf<Job?>(null) }
        clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled
        ) {
            if (needEventFun) {
                // 防抖期间只记录点击，不重复触发事件，并重新计时
                if (!clicked.value) {
                    event()
                }
                clicked.value = true
                // Because the pending reset is cancelled, clicking must pause for a full 300 ms
                // before event can fire again.
                job?.cancel()
                job = scope.launch { throttleReset(300L, clicked) }
            } else {
                // With needEventFun false, every click calls event and no state is touched.
                event()
            }
        }
    }.alpha(interactionSource.autoPressAlpha())
}
