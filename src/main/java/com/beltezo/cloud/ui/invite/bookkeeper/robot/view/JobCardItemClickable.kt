/*
 * Builds a clickable modifier for a job card that passes the card's job id to the callback, with
 * optional throttling. When throttling is on, remembered state and a coroutine scope keep a
 * clicked flag set until throttleTime passes with no further click. As a result, only the first
 * click of a rapid burst reaches the callback.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.robot.view

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.beltezo.cloud.ui.robot.model.RobotJob
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * @param interactionSource 点击交互状态
 * @param indication 点击指示效果
 * @param enabled 能不能点
 * @param enabledThrottle 防抖
 * @param throttleTime 防抖时间
 * @param showSlideDeleteJobId 当前显示滑动删除的任务 id
 * @param robotJob 数据
 * @param updateSlideDeleteJobCardItem 点击回调
 */
@Composable
fun Modifier.JobCardItemClickable(
    interactionSource: MutableInteractionSource,
    indication: Indication?,
    enabled: Boolean,
    enabledThrottle: Boolean,
    throttleTime: Long,
    showSlideDeleteJobId: MutableState<String?>,
    robotJob: RobotJob,
    updateSlideDeleteJobCardItem: (String?) -> Unit
): Modifier {
    //判断是否正在点击 防抖
    var clicked by remember { mutableStateOf(false) }
    // The scope is tied to this composition, so a pending flag reset is cancelled when the
    // modifier leaves it.
    val coroutineScope = rememberCoroutineScope()
    // Holds the pending reset so that the next click can cancel it and start the wait again.
    var job by remember { mutableStateOf<Job?>(null) }


    return this.clickable(
        interactionSource = interactionSource,
        indication = indication,
        enabled = enabled,
        onClick = {
            if (enabledThrottle) {
                //防抖
                if (!clicked) {
                    updateSlideDeleteJobCardItem(robotJob.jobId)
                }
                clicked = true
                //正在延迟就取消
                job?.cancel()
                // Each click restarts the wait. With throttleTime 500 and clicks at 0, 300 and 700
                // ms, only the click at 0 calls back, and the flag clears at 1200 ms.
                job = coroutineScope.launch {
                    if (clicked) {
                        delay(throttleTime)
                        clicked = false
                    }
                }
            } else {
                // Without throttling, every click calls back, including rapid repeats.
                updateSlideDeleteJobCardItem(robotJob.jobId)
            }
        }
    )
}
