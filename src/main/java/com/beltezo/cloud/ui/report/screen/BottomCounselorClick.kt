/*
 * Runs onCardClick with optional leading-edge throttling: a click while the shared clicked flag is
 * false calls it, and every click cancels and relaunches a reset job that clears the flag after
 * throttleTime.
 */
package com.beltezo.cloud.ui.report.screen

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class BottomCounselorClick(
    private val enabledThrottle: Boolean,
    private val scope: CoroutineScope,
    private val clicked: MutableState<Boolean>,
    private val job: MutableState<Job?>,
    private val throttleTime: Long,
    private val onCardClick: () -> Unit
){
    operator fun invoke() {
        if (enabledThrottle) {
            if (!clicked.value) {
                // 只有第一次点击才调用
                onCardClick()
            }
            // This is set on every click, even skipped ones, so repeated taps keep extending the
            // window.
            clicked.value = true
            // 重新启动协程，取消现有计时
            job.value?.cancel()
            job.value = scope.launch { BottomCounselorClickReset(throttleTime, clicked).invoke() }
        } else {
            onCardClick()
        }
    }
}
