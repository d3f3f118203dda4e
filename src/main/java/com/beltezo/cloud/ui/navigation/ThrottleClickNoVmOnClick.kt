/*
 * A click handler object that holds a throttle window. The caller supplies its flag and job, so
 * any handlers given the same states share one window.
 */
package com.beltezo.cloud.ui.navigation

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ThrottleClickNoVmOnClick(
    private val enabledThrottle: Boolean,
    private val scope: CoroutineScope,
    private val clicked: MutableState<Boolean>,
    private val job: MutableState<Job?>,
    private val throttleTime: Long,
) : () -> Unit {
    override fun invoke() {
        if (enabledThrottle) {
            // 仅仅处理非点击状态的，如果当前处于点击后的节流时间内，则处理不了
            if (!clicked.value) {
                // 这里做自己的业务操作
            }
            // Every click, whether it is acted on or not, sets the flag and restarts the reset
            // timer, so steady clicking keeps the window open.
            clicked.value = true
            // 当有新的协程任务要启动的时候，把之前的旧的先cancel掉
            job.value?.cancel()
            job.value = scope.launch {
                if (clicked.value) {
                    // 如果当前是点击状态，则过一段时间后，把此状态置为非点击状态false
                    delay(throttleTime)
                    clicked.value = false
                }
            }
        }
    }
}
