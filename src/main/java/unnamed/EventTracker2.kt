package unnamed

import com.beltezo.biz.analytis.count.data.EventData
import com.ixterio.nlog.NLogger

/**
 * 埋点工具类
 */
object EventTracker2 {
    /**
     * (控件曝光事件) 界面上某个控件被曝光
     */
    fun trackView(event: String, action: String?) {
        logEvent(event, "view", action)
    }

    /**
     * (控件点击事件) 用户点击了界面上的某个控件
     */
    fun trackClick(event: String, action: String?) {
        logEvent(event, "click", action)
    }

    /**
     * (控件离开事件) 界面上某个控件被离开
     */
    fun trackLeave(event: String, action: String?) {
        logEvent(event, "leave", action)
    }

    fun logEvent(category: String?, eventType: String?, action: String?) {
        // Only a non-null event whose isLegal is true is printed for debugging and then uploaded.
        // Anything else is silently dropped.
        val eventData: EventData? = EventTracker6.buildEvent(category, eventType, action, null, true)
        if (eventData != null && eventData.isLegal) {
            EventTracker6.printDebugEvent(eventData)
            NLogger.upload(eventData)
        }
    }
}
