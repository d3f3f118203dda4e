/*
 * Makes an element tappable so that a tap calls leftCloseAction with data, and fades the element
 * while it is pressed. One interaction source drives both the click handling and the alpha, which
 * comes from autoPressAlpha. When throttling is on, repeated taps are dropped until 300 ms pass
 * after the last tap.
 */
package com.beltezo.cloud.ui.widget.galre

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
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import unnamed.AnnotatedNoticeData

/**
 *@Description 自带防抖功能的点击事件和透明度
 */
fun Modifier.glareAlphaClick(
    //可点击
    enabled: Boolean = true,
    //启用点击节流
    enabledThrottle: Boolean = true,
    //左侧关闭点击事件
    leftCloseAction: (AnnotatedNoticeData?) -> Unit,
    data: AnnotatedNoticeData?
): Modifier {
    return this.composed {
        // The source is remembered in the outer composed block so that clickable and alpha observe
        // the same press state.
        val interactionSource = remember { MutableInteractionSource() }
        this
            .composed {
                var clicked by remember { mutableStateOf(false) }
                val coroutineScope = rememberCoroutineScope()
                var job by remember { mutableStateOf<Job?>(null) }
                // indication is null, so the alpha below is the only pressed feedback.
                clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = enabled
                ) {
                    // Only the first tap of a burst calls the action, and each later tap restarts
                    // the timer. For example, taps at 0, 200 and 400 ms give one call, and the
                    // next accepted tap is at 700 ms or later.
                    if (enabledThrottle) {
                        if (!clicked) leftCloseAction(data)
                        clicked = true
                        job?.cancel() // 取消旧的协程，确保延迟从最后一次点击开始
                        job = coroutineScope.launch {
                            if (clicked) {
                                delay(300L)
                                clicked = false
                            }
                        }
                    } else {
                        // Without throttling, every tap calls the action.
                        leftCloseAction(data)
                    }
                }
            }.alpha(interactionSource.autoPressAlpha())
    }
}
