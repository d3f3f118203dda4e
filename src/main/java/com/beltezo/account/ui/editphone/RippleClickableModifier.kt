/*
 * Builds a Modifier that shows a ripple on press and, on click, launches onUnBinding followed by
 * sheetState.hide() in the injected scope. When enabledThrottle is set, only the first tap of a
 * burst does this, and later taps within 300 ms are swallowed.
 */
package com.beltezo.account.ui.editphone

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RippleClickableModifier(
    private val color: Color,
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val scope: CoroutineScope,
    private val onUnBinding: () -> Unit,
    private val sheetState: ModalBottomSheetState,
) {
    /**
     * 该modifier有两个效果，一是达到按压状态有波纹扩散的效果，二是达到事件消费节流的效果
     */
    @Composable
    operator fun invoke(thisComposed: Modifier): Modifier {
        // Quiet window in milliseconds. Every tap restarts it, so taps at 0, 200 and 450 ms fire
        // only once, and the state resets at 750 ms.
        val throttleTime = 300L
        val rippleIndication = ripple(color = color)
        // Remembered outside composed, so one interaction source serves every composed instance
        // built from this invoke.
        val interactionSource = remember { MutableInteractionSource() }
        return thisComposed.composed {
            // 第一次点击事件标识
            val clicked = remember { mutableStateOf(value = false) }
            // 存储协程作用域，方便创建子协程
            val scope = rememberCoroutineScope()
            // 存储前一个协程，用于取消上一个协程
            val preJob = remember { mutableStateOf<Job?>(null) }
            // The inner scope shadows the constructor's scope, so the throttle timer runs in the
            // composition's scope while the unbind-and-hide work runs in the injected one.
            clickable(interactionSource = interactionSource, indication = rippleIndication, enabled = enabled, onClick = {
                if (enabledThrottle) {
                    if (!clicked.value) {
                        // 第一次点击执行解绑并收起底部弹窗
                        this@RippleClickableModifier.scope.launch {
                            onUnBinding()
                            sheetState.hide()
                        }
                    }
                    // 第一次点击
                    clicked.value = true
                    // Cancelling the pending reset before launching a new one is what makes the
                    // window extend from the latest tap.
                    preJob.value?.cancel()
                    preJob.value = scope.launch {
                        if (clicked.value) {
                            delay(throttleTime)
                            // 过了300ms，恢复到初始状态
                            clicked.value = false
                        }
                    }
                } else {
                    // hide() suspends, so it needs a coroutine, and it runs only after onUnBinding
                    // returns.
                    this@RippleClickableModifier.scope.launch {
                        onUnBinding()
                        sheetState.hide()
                    }
                }
            })
        }
    }
}
