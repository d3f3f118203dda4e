/*
 * Gives a job card's content the same throttled click handling as the card itself. The job id goes
 * to the callback, and when throttling is on, a remembered flag blocks repeat clicks until a
 * restarted delay of throttleTime ends.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.robot.view

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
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

@Composable
fun Modifier.JobCardItemContentClickable(
    interactionSource: MutableInteractionSource,
    indication: Indication?,
    enabled: Boolean,
    enabledThrottle: Boolean,
    throttleTime: Long,
    updateSlideDeleteJobCardItem: (String?) -> Unit,
    robotJob: RobotJob
): Modifier {
    //判断是否正在点击 防抖
    var clicked by remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()
    var job by remember { mutableStateOf<Job?>(null) }

    // When enabled is false, clicks are ignored entirely, so neither branch runs.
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
                // The flag is set even when it is already true, so a repeat click during the
                // window keeps blocking.
                clicked = true
                //正在延迟就取消
                job?.cancel()
                // Replaces the cancelled job, so the window is measured from the latest click
                // rather than the first.
                job = coroutineScope.launch {
                    if (clicked) {
                        delay(throttleTime)
                        clicked = false
                    }
                }
            } else {
                updateSlideDeleteJobCardItem(robotJob.jobId)
            }
        }
    )
}
