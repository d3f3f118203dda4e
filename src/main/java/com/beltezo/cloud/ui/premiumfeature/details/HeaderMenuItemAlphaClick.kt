/*
 * Wraps onItemClick in an optional throttle whose state, clicked and jobDelegate, lives outside
 * the class and persists across calls. With throttling on, a click runs only when none is pending,
 * and further clicks stay blocked until throttleTime passes with no new click. With throttling
 * off, every call runs onItemClick.
 */
package com.beltezo.cloud.ui.premiumfeature.details

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class HeaderMenuItemAlphaClick(
    private val enabledThrottle: Boolean,
    private val scope: CoroutineScope,
    private val clicked: MutableState<Boolean>,
    private val jobDelegate: MutableState<Job?>,
    private val throttleTime: Long,
    private val onItemClick: () -> Unit,
) : Function0<Unit> {
    override fun invoke() {
        if (enabledThrottle) {
            // 当前事件的点击状态
            // true =已经点击过该event，从节流时间窗口内，不进行投递消息；
            // false=从没点击过，直接投递消息
            if (!clicked.value) {
                // 投递消息
                onItemClick()
            }
            // 修改事件的点击状态为已经点击过
            clicked.value = true

            // Cancelling the old reset job restarts the window, so with throttleTime 500, clicks
            // at 0 and 300 ms run the action once and unlock at 800 ms.
            jobDelegate.value?.cancel()

            // 启动 coroutine，使其在 throttleTime 时间后，自动重置点击状态
            jobDelegate.value = scope.launch {
                headerMenuItemThrottle(throttleTime, clicked)
            }
        } else {
            // 直接投递消息
            onItemClick()
        }
    }
}
