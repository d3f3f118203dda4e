/*
 * Runs onClick behind a throttle, reading and writing the caller-owned flag and job through the
 * NoRippleThrottleClick companion accessors. Every click, whether it runs or is dropped, restarts
 * the reset timer. A continuous burst therefore stays suppressed until clicks pause for the full
 * delay.
 */
package com.beltezo.cloud.ui.supertrans.filter

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class NoRippleClickAction(
    private val throttle: Boolean,
    private val scope: CoroutineScope,
    private val flag: MutableState<Boolean>,
    private val job: MutableState<Job?>,
    private val delay: Long,
    private val onClick: () -> Unit
) : () -> Unit {
    
    override fun invoke() {
        if (throttle) {
            if (!NoRippleThrottleClick.getFlag(flag)) {
                // 如果标志位为 false，则执行点击事件
                onClick()
            }
            
            // 标志位置为 true，表示开始防抖
            NoRippleThrottleClick.setFlag(flag, true)
            
            // 取消之前的任务（如果存在）
            NoRippleThrottleClick.getJob(job)?.cancel()
            
            // 启动新的计时协程，经过指定延迟后重置标志位
            NoRippleThrottleClick.setJob(job, scope.launch {
                kotlinx.coroutines.delay(delay)
                flag.value = false
            })
        } else {
            // 正常点击，没有防抖
            onClick()
        }
    }
}
