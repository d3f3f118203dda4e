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
        val trigger = template.getJobTrigger()
        if (trigger != null) {
            val notifyTypes = NotifyType.values()
            var matched: NotifyType? = null
            // When no value matches, the strategy falls back to NO_REPEAT.
            for (element in notifyTypes) {
                if (element == notifyType) {
                    matched = element
                    break
                }
            }
            trigger.repeatStrategy = (matched ?: NotifyType.NO_REPEAT).value
        }
        // The time is kept as a string and read back with toLong. Without a trigger, the current
        // time is used instead.
        template.getJobTrigger()?.firstTriggerTime = time.toString()
        val imgUrl = template.getJobStatusInfo()?.getRobotInfo()?.getRobotImgUrl()
        val repeatStrategy = template.getJobTrigger()?.repeatStrategy
        val firstTriggerTime = template.getJobTrigger()?.firstTriggerTime?.toLong() ?: Calendar.getInstance().getTimeInMillis()
        // True only when the job status equals IS_IN_SERVICE.
        val inService = template.getJobStatusInfo()?.getJobStatus() == RobotJobStatusEnum.IS_IN_SERVICE.status
        BookKeepingFragment.onCheckoutDataChanged(fragment, imgUrl, repeatStrategy, firstTriggerTime, inService)
    }
}
