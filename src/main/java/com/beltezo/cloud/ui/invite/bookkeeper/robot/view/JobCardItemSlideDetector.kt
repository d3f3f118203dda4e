/*
 * Turns horizontal drags on a job card into slide-delete updates. Dragging left opens this card's
 * delete action by passing its job id. Dragging right closes it, but only when the shared state
 * shows this card as the open one.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.robot.view

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import com.beltezo.cloud.ui.robot.model.RobotJob

fun Modifier.JobCardItemSlideDetector(
    updateSlideDeleteJobCardItem: (String?) -> Unit,
    robotJob: RobotJob,
    showSlideDeleteJobId: MutableState<String?>
) = this.pointerInput(
    updateSlideDeleteJobCardItem,
    robotJob,
    showSlideDeleteJobId
) {
    detectHorizontalDragGestures { change, dragAmount ->
        //向左拖动 显示删除
        if (change.previousPosition.x - change.position.x >= 0) {
            // This runs on every drag event, so the callback repeats during one drag. A zero
            // horizontal change counts as leftward.
            updateSlideDeleteJobCardItem(robotJob.jobId)
        } else {
            //向右拖动 当前已拉开就收起
            if (showSlideDeleteJobId.value == robotJob.jobId) {
                updateSlideDeleteJobCardItem(null)
            }
        }
    }
}
