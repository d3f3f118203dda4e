/*
 * Applies the same throttle as ThrottleClearHandler to onCancel, and ThrottleClickModifier passes
 * it to clickable as onClick. The caller owns clicked and job, so handlers rebuilt on
 * recomposition share one state.
 */
package com.beltezo.cloud.ui.basicdata.manager

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class ThrottleClickHandler(
    private val enabledThrottle: Boolean,
    private val scope: CoroutineScope,
    private val clicked: MutableState<Boolean>,
    private val job: MutableState<Job?>,
    private val throttleTime: Long,
    private val onCancel: () -> Unit
) : () -> Unit {

    override fun invoke() {
        if (enabledThrottle) {
            // 如果未被点击，执行点击回调
            if (!clicked.value) {
                onCancel()
            }
            // 标记为点击状态
            clicked.value = true

            // 取消任何正在进行的协程
            job.value?.cancel()

            // 启动新的协程以在节流时间后解除点击状态
            job.value = scope.launch {
                // Because the old job was cancelled, a call at 200 ms pushes the reset from 300 to
                // 500 under the default window.
                resetClickedAfterDelay(clicked, throttleTime)
            }
        } else {
            // 如果未启用节流，直接执行点击回调
            onCancel()
        }
    }

}
