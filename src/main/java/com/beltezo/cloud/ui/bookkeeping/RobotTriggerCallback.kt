/*
 * Applies a chosen robot and job trigger to the bookkeeping page. It stores the trigger in the
 * view model's template and refreshes the robot reminder views with the robot image, repeat
 * strategy, trigger time and in-service flag. It then sets the fragment's entry source from the
 * robot's use status.
 */
package com.beltezo.cloud.ui.bookkeeping

import com.beltezo.cloud.ui.robot.model.JobTrigger
import com.beltezo.cloud.ui.robot.model.Robot
import com.beltezo.cloud.ui.robot.model.RobotJobStatusEnum
import com.beltezo.cloud.ui.robot.model.RobotUseStatusEnum
import java.util.Calendar

internal class RobotTriggerCallback(
    private val fragment: BookKeepingFragment
) : Function3<Robot?, Int, JobTrigger, Unit> {
    override fun invoke(robot: Robot?, jobStatus: Int, newJobTrigger: JobTrigger) {
        fragment.globalVM.state.bookKeepingTemplate.jobTrigger = newJobTrigger
        val imgUrl = robot?.imgUrl
        val repeatStrategy = newJobTrigger.repeatStrategy
        val firstTriggerTime = newJobTrigger.firstTriggerTime
        // firstTriggerTime is a string parsed with toLong; when it is missing, the current time is
        // used.
        val triggerTime = if (firstTriggerTime != null) firstTriggerTime.toLong() else Calendar.getInstance().timeInMillis
        // The job counts as in service only when jobStatus equals IS_IN_SERVICE's status.
        val inService = jobStatus == RobotJobStatusEnum.IS_IN_SERVICE.status
        fragment.updateRobotRemindViews(imgUrl, repeatStrategy, triggerTime, inService)
        // A null robot passes a null status to findByStatus.
        val robotUseStatus = robot?.robotUseStatus
        fragment.entrySource = RobotUseStatusEnum.Companion.findByStatus(robotUseStatus).value
    }
}
