/*
 * Debounces ad event reports: each scheduleReport call removes the report still queued and posts a
 * new one 500 ms later on the main looper, so a burst of calls uploads only its last event. The
 * companion keeps the single pending task under a lock on the companion object.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import com.beltezo.biz.adrequester.response.ConfigBean
import com.ixterio.nlog.AdEvent

/**
 * 广告事件上报工具类
 */
class AdEventReporter {


    companion object {

        private val mainHandler = Handler(Looper.getMainLooper())

        @Volatile
        private var pendingTask: Runnable? = null

        // 延迟 500ms 上报，期间再次调用会取消尚未执行的上报
        fun scheduleReport(adData: ConfigBean, eType: String) {
            synchronized(AdEventReporter) {
                pendingTask?.let {
                    mainHandler.removeCallbacks(it)
                }
                val task = UploadTask(adData, eType)
                mainHandler.postDelayed(task, 500)
                pendingTask = task
            }
        }

    }


    private class UploadTask(
        private val adData: ConfigBean,
        private val eType: String
    ) : Runnable {
        override fun run() {
            AdEvent.Builder()
                .setEType(eType)
                .setPositionId(adData.positionId)
                .setPositionIndex(adData.positionIndex)
                .setOrigId(adData.origId)
                .setFromTag(adData.adFrom)
                .setPlanId(adData.planId)
                .setRequestId(adData.requestId)
                .addExtra("origSessionId", AdTrackingHelper.createSessionId(adData.positionId))
                .upload()

            synchronized(AdEventReporter) {
                // Identity check: if scheduleReport has already replaced this task, clearing the
                // slot would drop the newer task's handle, and the next call could no longer
                // cancel it.
                if (pendingTask === this) {
                    pendingTask = null
                }
            }
        }
    }
}
