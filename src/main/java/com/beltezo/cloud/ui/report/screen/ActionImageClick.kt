/*
 * Handles a click with optional leading-edge throttling: only a click while the shared clicked
 * flag is false runs onClick, and each click restarts a reset job that clears the flag after
 * throttleTime.
 */
package com.beltezo.cloud.ui.report.screen

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ActionImageClick(
    private val enabledThrottle: Boolean,
    private val scope: CoroutineScope,
    private val clicked: MutableState<Boolean>,
    private val job: MutableState<Job?>,
    private val throttleTime: Long,
    private val onClick: (() -> Unit)?
){
    operator fun invoke() {
        if (enabledThrottle) {
            if (!clicked.value) {
                // 只有第一次点击才调用
                onClick?.invoke()
            }
            clicked.value = true
            // 重新启动协程，取消现有计时
            job.value?.cancel()
            // With throttleTime 500, clicks at 0 and 300 ms run onClick once, and the flag clears
            // at 800 ms.
            job.value = scope.launch { ActionImageClickReset(throttleTime, clicked).invoke() }
        } else {
            onClick?.invoke()
        }
    }
}
