/*
 * Records interface analytics events. trackView, trackClick and trackLeave build an event with
 * EventTracker6.buildEvent and, only when the result is non-null and isLegal, print it for
 * debugging and upload it with NLogger.upload. The remaining functions forward straight to
 * EventTracker6, so several names reach one call: click, track, trackClick(title), trackClickEvent
 * and logClickEvent all run logClickEvent.
 */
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
    @JvmStatic
    fun trackView(event: String, action: String?) {
        // Each of the three helpers fixes the event type string ("view", "click" or "leave") and
        // passes the category and action through unchanged.
        logEvent(event, "view", action)
    }

    /**
     * (控件点击事件) 用户点击了界面上的某个控件
     */
    @JvmStatic
    fun trackClick(event: String, action: String?) {
        logEvent(event, "click", action)
    }

    /**
     * (控件离开事件) 界面上某个控件被离开
     */
    @JvmStatic
    fun trackLeave(event: String, action: String?) {
        logEvent(event, "leave", action)
    }

    @JvmStatic
    fun logEvent(category: String, eventType: String, action: String?) {
        // The last two build arguments are fixed as null and true. A null or illegal event is
        // dropped silently, and the caller gets no signal either way.
        val eventData: EventData? = EventTracker6.buildEvent(category, eventType, action, null, true)
        if (eventData != null && eventData.isLegal) {
            EventTracker6.printDebugEvent(eventData)
            NLogger.upload(eventData)
        }
    }

    // The callers reach EventTracker6's calls under these names as well.

    @JvmStatic fun trackEvent(event: String, action: String?) = EventTracker6.logEvent(event, "custom", action, null)
    /**
     * Runs the local build-and-upload path with type "view". The one-argument trackView further
     * down goes to EventTracker6.logView instead.
     */
    @JvmStatic fun trackExposure(event: String, action: String?) = trackView(event, action)
    /**
     * Sends the fixed type "custom" with a null extra JSON, which is the same call trackEvent
     * makes.
     */
    @JvmStatic fun trackCustom(event: String, action: String?) = EventTracker6.logEvent(event, "custom", action, null)
    @JvmStatic fun trackCustom(title: String, eventType: String, custom1: String?, extraJson: String?) =
        EventTracker6.logEvent(title, eventType, custom1, extraJson)
    @JvmStatic fun logEvent(title: String, eventType: String, custom1: String?, extraJson: String?) =
        EventTracker6.logEvent(title, eventType, custom1, extraJson)
    @JvmStatic fun click(title: String) = EventTracker6.logClickEvent(title)
    @JvmStatic fun track(title: String) = EventTracker6.logClickEvent(title)
    @JvmStatic fun trackClick(title: String) = EventTracker6.logClickEvent(title)
    @JvmStatic fun trackClickEvent(title: String) = EventTracker6.logClickEvent(title)
    @JvmStatic fun logClick(title: String) = EventTracker6.logClick(title)
    @JvmStatic fun logClickEvent(title: String) = EventTracker6.logClickEvent(title)
    @JvmStatic fun logClickWithExtra(title: String, custom1: String?) = EventTracker6.logClickWithExtra(title, custom1)
    @JvmStatic fun trackView(title: String) = EventTracker6.logView(title)
    @JvmStatic fun logView(title: String) = EventTracker6.logView(title)
    @JvmStatic fun logViewEvent(title: String) = EventTracker6.logView(title)
    @JvmStatic fun logViewWithExtra(title: String, custom1: String?) = EventTracker6.logViewWithExtra(title, custom1)
    @JvmStatic fun logViewOperation(title: String, custom1: String?) = EventTracker6.logViewOperation(title, custom1)
    @JvmStatic fun logViewOncePerPeriod(title: String) = EventTracker6.logViewOncePerPeriod(title)
    @JvmStatic fun uploadViewEvent(title: String, custom1: String?) = EventTracker6.uploadViewEvent(title, custom1)
    @JvmStatic fun uploadEventFull(title: String, eventType: String, custom1: String?, extraJson: String?, bookId: String?, storeId: String?) =
        EventTracker6.uploadEventFull(title, eventType, custom1, extraJson, bookId, storeId)
    @JvmStatic fun logLeave(title: String, custom1: String?) = EventTracker6.logLeave(title, custom1)
    /**
     * These three names all return EventTracker6.prefixWithBookName applied to the text.
     */
    @JvmStatic fun buildEvent(text: String): String = EventTracker6.prefixWithBookName(text)
    @JvmStatic fun formatEvent(text: String): String = EventTracker6.prefixWithBookName(text)
    @JvmStatic fun bookEventName(text: String): String = EventTracker6.prefixWithBookName(text)
}
