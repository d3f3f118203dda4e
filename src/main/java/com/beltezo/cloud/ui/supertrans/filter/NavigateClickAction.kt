/*
 * Pops the navigation back stack on click, optionally throttled so that a burst of clicks pops
 * only once. The caller supplies the flag and job states, which carry over between invocations.
 * Each call sets the flag and restarts a timer that clears it after the delay.
 */
package com.beltezo.cloud.ui.supertrans.filter

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class NavigateClickAction(
    private val throttle: Boolean,
    private val scope: CoroutineScope,
    private val flag: MutableState<Boolean>,
    private val job: MutableState<Job?>,
    private val delay: Long,
    private val navController: NavHostController
) : () -> Unit {
    
    override fun invoke() {
        if (throttle) {
            // Only a click arriving while the flag is false pops, so with a delay of 300 two
            // clicks at 0 and 200 ms pop once.
            if (!flag.value) {
                // 如果标志位为 false，则执行导航事件
                navController.popBackStack()
            }
            
            // 标志位置为 true，表示开始防抖
            flag.value = true
            
            // 取消之前的任务（如果存在）
            job.value?.cancel()
            
            // 启动新的计时协程，经过指定延迟后重置标志位
            job.value = scope.launch {
                kotlinx.coroutines.delay(delay)
                flag.value = false
            }
        } else {
            // 正常导航，没有防抖
            navController.popBackStack()
        }
    }
}
