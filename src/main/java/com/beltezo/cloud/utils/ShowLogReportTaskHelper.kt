/*
 * Debounces ad show-log reports. Each scheduleReport call cancels the pending report and posts a
 * new one to the main thread 500 ms later, so only the last call in a burst is uploaded.
 * pendingTask is shared between the scheduler and the running task under the companion object's
 * lock.
 */
package com.beltezo.cloud.utils

import android.os.Handler
import android.os.Looper

import com.beltezo.biz.adrequester.response.ConfigBean
import unnamed.AdTrackingHelper
import com.ixterio.nlog.AdEvent

class ShowLogReportTaskHelper {

    companion object {

        private val mainHandler = Handler(Looper.getMainLooper())

        // 等待执行的上报任务
        @Volatile
        private var pendingTask: Runnable? = null

        fun scheduleReport(adData: ConfigBean, eType: String) {
            synchronized(ShowLogReportTaskHelper) {
                // ✅ 每次进来时先清除旧任务，确保只保留最新 stub
                pendingTask?.let { mainHandler.removeCallbacks(it) }

                val task = ShowLogReportTask(adData,eType)
                // For example, with calls at 0 ms and 300 ms, the first is removed and the second
                // uploads at about 800 ms.
                mainHandler.postDelayed(task, 500)

                // ✅ 保存引用，标记为最新任务
                pendingTask = task
            }
        }
    }


    class ShowLogReportTask(val adData: ConfigBean, val eType: String) : Runnable {

        override fun run() {
            AdEvent.Builder()
                .setEType(eType)
                .setPositionId(adData.positionId)
                .setPositionIndex(adData.getPositionIndex())
                .setOrigId(adData.getOrigId())
                .setFromTag(adData.getAdFrom())
                .setPlanId(adData.getPlanId())
                .setRequestId(adData.getRequestId())
                .addExtra("origSessionId",AdTrackingHelper.getSessionId(adData.positionId))
                .upload()

            // ✅ 上报完成后清除引用
            synchronized(ShowLogReportTaskHelper) {
                // The identity check stops a task from clearing the reference to a newer task that
                // was scheduled while it ran.
                if (pendingTask === this) {
                    pendingTask = null
                }
            }
        }
    }
}
