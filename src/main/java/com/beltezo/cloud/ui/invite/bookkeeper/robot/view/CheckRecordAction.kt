/*
 * Function object that, when invoked, sends the view model a RobotCheckRecord intent carrying the
 * context.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.robot.view

import android.content.Context

import com.beltezo.cloud.ui.invite.bookkeeper.robot.RobotDetailIntent
import com.beltezo.cloud.ui.invite.bookkeeper.robot.RobotDetailViewModel

/**
 * 检查记录
 */
internal class CheckRecordAction(
    private val updateSlideDeleteJobCardItem: (jobId: String?) -> Unit,
    private val viewModel: RobotDetailViewModel,
    private val context: Context,
) : () -> Unit {

    override fun invoke() {
        // The slide-delete callback receives null first, matching the add and delete actions, and
        // only then is the intent handled.
        updateSlideDeleteJobCardItem(null)
        viewModel.handleIntent(RobotDetailIntent.RobotCheckRecord(context))
    }

}
