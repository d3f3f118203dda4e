/*
 * Adds a click handler that, with enabledThrottle off, calls onItemClick on every click. With it
 * on, only the first click of a burst fires, and later clicks are swallowed until throttleTime
 * passes with no click. A coroutine running throttleReset clears the clicked flag when that quiet
 * time has passed.
 */
package com.beltezo.biz.message.screen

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
import kotlinx.coroutines.launch

/*
* 无水波纹的防抖点击事件
* @param interactionSource 交互资源
* @param indication 点击效果
* @param enabled 点击生效
* @param enabledThrottle 点击防抖开关
* @param throttleTime 点击防抖间隔时长
*/
fun Modifier.messageNoticeNoRippleClickable(
    interactionSource: MutableInteractionSource,
    indication: Indication?,
    enabled: Boolean,
    enabledThrottle: Boolean,
    throttleTime: Long,
    onItemClick: () -> Unit
): Modifier = composed {
    // True from the first click of a burst until throttleReset clears it; while true, clicks do
    // not call onItemClick.
    val clicked = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // Holds the pending reset coroutine so that each new click can cancel it.
    var job by remember { mutableStateOf<Job?>(null) }
    clickable(
        interactionSource = interactionSource,
        indication = indication,
        enabled = enabled
    ) {
        if (enabledThrottle) {
            // 防抖期间只记录点击，不重复触发事件，并重新计时
            if (!clicked.value) {
                onItemClick()
            }
            clicked.value = true
            // Cancelling the old reset before launching a new one restarts the wait. With
            // throttleTime 300, clicks at 0, 200 and 450 fire once, and the flag clears at 750.
            job?.cancel()
            job = scope.launch { throttleReset(throttleTime, clicked) }
        } else {
            onItemClick()
        }
    }
}
