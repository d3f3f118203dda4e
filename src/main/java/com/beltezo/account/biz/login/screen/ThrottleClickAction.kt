/*
 * Runs the action at once when throttling is off. Otherwise it runs only while the window is
 * closed, and every click reopens the window and restarts its timer.
 */
package com.beltezo.account.biz.login.screen

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 防抖点击：首次点击立即执行，之后在 throttleTime 内的点击被忽略。
 */
class ThrottleClickAction(
    val throttle: Boolean,
    val scope: CoroutineScope,
    val clicked: MutableState<Boolean>,
    val jobState: MutableState<Job?>,
    val throttleTime: Long,
    val action: () -> Unit
) {
    fun onClick() {
        if (!throttle) {
            action()
            return
        }
        if (!ThrottleClick.isClicked(clicked)) {
            action()
        }
        ThrottleClick.setClicked(clicked, true)
        // Cancelling the old timer makes each click extend the window: with 300 ms, clicks at 0,
        // 200 and 400 run only the first, and the window closes at 700.
        ThrottleClick.getJob(jobState)?.cancel()
        ThrottleClick.setJob(jobState, scope.launch {
            if (ThrottleClick.isClicked(clicked)) {
                delay(throttleTime)
                ThrottleClick.setClicked(clicked, false)
            }
        })
    }
}
