/*
 * Function object taking a job id: it passes null to the slide-delete callback, then sends the
 * view model RobotDeleteJob with that id, unchanged.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.robot.view

import com.beltezo.cloud.ui.invite.bookkeeper.robot.RobotDetailIntent
import com.beltezo.cloud.ui.invite.bookkeeper.robot.RobotDetailViewModel

/**
 * 删除任务
 */
internal class DeleteJobAction(
    private val updateSlideDeleteJobCardItem: (jobId: String?) -> Unit,
    private val viewModel: RobotDetailViewModel,
) : (String) -> Unit {
    override fun invoke(id: String) {
        updateSlideDeleteJobCardItem(null)
        viewModel.handleIntent(RobotDetailIntent.RobotDeleteJob(id))
    }
}
