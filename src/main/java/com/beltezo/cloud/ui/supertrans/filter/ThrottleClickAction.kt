/*
 * Click handler that toggles a book's selection by asking the view model to set the opposite of
 * item.isSelected() for item.bookId(). With throttle on, only the first click of a burst reaches
 * the view model. Each click restarts the timer that re-enables it after the delay.
 */
package com.beltezo.cloud.ui.supertrans.filter

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ThrottleClickAction(
    private val throttle: Boolean,
    private val scope: CoroutineScope,
    private val flag: MutableState<Boolean>,
    private val job: MutableState<Job?>,
    private val delay: Long,
    private val onThrottleEvent: XTransFilterVM,
    private val item: XTransFilterBookItem
) : () -> Unit {
    
    override fun invoke() {
        if (throttle) {
            if (!ThrottleClick.getFlag(flag)) {
                // 如果标志位为 false，则执行点击事件
                onThrottleEvent.setBookSelected(item.bookId(), !item.isSelected())
            }
            
            // 标志位置为 true，表示开始防抖
            ThrottleClick.setFlag(flag, true)
            
            // 取消之前的任务（如果存在）
            ThrottleClick.getJob(job)?.cancel()
            
            // 启动新的计时协程，经过指定延迟后重置标志位
            ThrottleClick.setJob(job, scope.launch {
                // With a delay of 300 and clicks at 0, 200 and 400 ms, only the click at 0
                // toggles, and the flag clears at 700 ms.
                kotlinx.coroutines.delay(delay)
                flag.value = false
            })
        } else {
            // 正常点击，没有防抖
            onThrottleEvent.setBookSelected(item.bookId(), !item.isSelected())
        }
    }
}
