/*
 * Implements a throttled click as a function object that only updates state and runs no other
 * action. Each call sets clickedState to true and starts a coroutine that sets it back to false
 * after throttleTime milliseconds. Both states are caller-supplied MutableState holders, so
 * instances that share them act as one throttle.
 */
package com.beltezo.cloud.ui.report.screen

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 节流点击，快速点击后，在一段时间之内只执行一次
 */
class ThrottleClickAction(
    private val enabledThrottle: Boolean,
    private val scope: CoroutineScope,
    // 是否点击过
    private val clickedState: MutableState<Boolean>,
    private val jobState: MutableState<Job?>,
    private val throttleTime: Long
) : () -> Unit {
    /**
     * When enabledThrottle is false, invoking does nothing at all.
     */
    override fun invoke() {
        if (enabledThrottle) {
            // 记录已有点击行为
            clickedState.value = true

            // 取消上一次的Job，重新启动协程，在节流时间后恢复点击状态
            jobState.value?.cancel()
            // The delay is cancellable, so a later click restarts the window. Example: with
            // throttleTime 500, clicks at 0 ms and 300 ms make clickedState return to false at 800
            // ms, not at 500 ms.
            jobState.value = scope.launch {
                if (clickedState.value) {
                    delay(throttleTime)
                    // 恢复点击状态，结束Job执行
                    clickedState.value = false
                }
            }
        }
    }
}
