/*
 * Updates the template's job trigger after the user picks a notify type and time. It then
 * refreshes the robot reminder views from the template's trigger and job status info.
 */
package com.beltezo.cloud.ui.bookkeeping

import com.beltezo.cloud.data.NotifyType
import com.beltezo.cloud.ui.robot.model.RobotJobStatusEnum
import java.util.Calendar
import unnamed.BookKeepingTemplate

internal class TriggerNotifyCallback(
    private val template: BookKeepingTemplate,
    private val fragment: BookKeepingFragment
) : Function2<NotifyType, Long, Unit> {
    override fun invoke(notifyType: NotifyType, time: Long) {
        val trigger = template.jobTrigger
        if (trigger != null) {
            val notifyTypes = NotifyType.values()
            var matched: NotifyType? = null
            // Looks up notifyType among the enum's constants to set the trigger's repeatStrategy,
            // falling back to NO_REPEAT when nothing matches.
            for (element in notifyTypes) {
                if (element == notifyType) {
                    matched = element
                    break
                }
            }
            trigger.repeatStrategy = (matched ?: NotifyType.NO_REPEAT).value
        }
        // The time is stored as a decimal string and parsed back below. With no trigger, nothing
        // is stored, and the current time is passed instead.
        template.jobTrigger?.firstTriggerTime = time.toString()
        val imgUrl = template.jobStatusInfo?.robotInfo?.robotImgUrl
        val repeatStrategy = template.jobTrigger?.repeatStrategy
        val firstTriggerTime = template.jobTrigger?.firstTriggerTime?.toLong() ?: Calendar.getInstance().timeInMillis
        // A missing job status info compares as null, so inService is false.
        val inService = template.jobStatusInfo?.jobStatus == RobotJobStatusEnum.IS_IN_SERVICE.status
        fragment.updateRobotRemindViews(imgUrl, repeatStrategy, firstTriggerTime, inService)
    }
}
