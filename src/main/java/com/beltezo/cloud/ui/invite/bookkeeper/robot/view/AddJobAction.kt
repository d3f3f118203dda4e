/*
 * Function object that, when invoked, sends the view model a RobotAddJob intent carrying the
 * context.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.robot.view

import android.content.Context

import com.beltezo.cloud.ui.invite.bookkeeper.robot.RobotDetailIntent
import com.beltezo.cloud.ui.invite.bookkeeper.robot.RobotDetailViewModel

/**
 * 新增任务
 */
internal class AddJobAction(
    private val updateSlideDeleteJobCardItem: (jobId: String?) -> Unit,
    private val viewModel: RobotDetailViewModel,
    private val context: Context,
) : () -> Unit {

    override fun invoke() {
        // Null goes to the slide-delete callback before the intent is sent, as the other actions
        // in this package also do.
        updateSlideDeleteJobCardItem(null)
        viewModel.handleIntent(RobotDetailIntent.RobotAddJob(context))
    }

}
