/*
 * Wraps onClear so that a burst of calls runs it once. The first call runs it and sets clicked,
 * and each call restarts the reset job, so onClear runs again only after throttleTime with no
 * calls.
 */
package com.beltezo.cloud.ui.basicdata.manager

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class ThrottleClearHandler(
    private val enabledThrottle: Boolean,
    private val scope: CoroutineScope,
    private val clicked: MutableState<Boolean>,
    private val job: MutableState<Job?>,
    private val throttleTime: Long,
    private val onClear: () -> Unit
) : () -> Unit {

    override fun invoke() {
        if (enabledThrottle) {
            // 如果未被点击，执行点击回调
            if (!clicked.value) {
                onClear()
            }
            // 标记为点击状态
            clicked.value = true

            // 取消任何正在进行的协程
            job.value?.cancel()

            // 启动新的协程以在节流时间后解除点击状态
            job.value = scope.launch {
                resetClickedAfterDelayOnClear(clicked, throttleTime)
            }
        } else {
            // 如果未启用节流，直接执行点击回调
            onClear()
        }
    }
}
