/*
 * Gives many entry points for analytics calls, each forwarding its arguments unchanged to
 * EventTracker2 or EventTracker6. The two-string event, click and exposure calls go to
 * EventTracker2. Most one- or two-argument title calls are aliases that collapse onto a few
 * EventTracker6 calls such as logClickEvent, logClickWithExtra and logView. Overloads share names
 * across both groups, so the argument count decides the target.
 */
package unnamed

/**
 * Forwards each event, click and exposure unchanged to EventTracker2. The engine reaches these
 * three calls through EventTracker.instance, its CardEngineEventLogger.
 */
object EventTracker {
    fun logEvent(event: String, custom: String) {
        EventTracker2.trackEvent(event, custom)
    }

    fun logClick(event: String, custom: String) {
        EventTracker2.trackClick(event, custom)
    }

    fun logExposure(event: String, custom: String) {
        EventTracker2.trackExposure(event, custom)
    }

    // The callers reach EventTracker6's calls under these names as well.

    @JvmStatic fun click(title: String) = EventTracker6.logClickEvent(title)
    /**
     * Unlike the other one-argument click aliases, this one calls EventTracker6.logClick rather
     * than logClickEvent; the two-string logClick above goes to EventTracker2 instead.
     */
    @JvmStatic fun logClick(title: String) = EventTracker6.logClick(title)
    @JvmStatic fun logClickEvent(title: String) = EventTracker6.logClickEvent(title)
    @JvmStatic fun trackClick(title: String) = EventTracker6.logClickEvent(title)
    @JvmStatic fun logSystemClick(title: String) = EventTracker6.logClickEvent(title)
    @JvmStatic fun logTap(title: String) = EventTracker6.logClickEvent(title)
    @JvmStatic fun logClickWithExtra(title: String, custom1: String?) = EventTracker6.logClickWithExtra(title, custom1)
    @JvmStatic fun clickWithExtra(title: String, custom1: String?) = EventTracker6.logClickWithExtra(title, custom1)
    @JvmStatic fun clickWithContent(title: String, custom1: String?) = EventTracker6.logClickWithExtra(title, custom1)
    @JvmStatic fun clickWithData(title: String, custom1: String?) = EventTracker6.logClickWithExtra(title, custom1)
    /**
     * With a second argument, trackClick goes to logClickWithExtra, while the one-argument
     * trackClick goes to logClickEvent.
     */
    @JvmStatic fun trackClick(title: String, custom1: String?) = EventTracker6.logClickWithExtra(title, custom1)
    @JvmStatic fun trackClickWithData(title: String, custom1: String?) = EventTracker6.logClickWithExtra(title, custom1)
    @JvmStatic fun track(title: String, custom1: String?) = EventTracker6.logClickWithExtra(title, custom1)
    @JvmStatic fun logClickOperationWithExtra(title: String, custom1: String?) = EventTracker6.logClickOperationWithExtra(title, custom1)
    @JvmStatic fun uploadClick(title: String) = EventTracker6.uploadClick(title)
    @JvmStatic fun uploadClickEvent(title: String, custom1: String?) = EventTracker6.uploadClickEvent(title, custom1)
    @JvmStatic fun logView(title: String) = EventTracker6.logView(title)
    @JvmStatic fun view(title: String) = EventTracker6.logView(title)
    @JvmStatic fun trackView(title: String) = EventTracker6.logView(title)
    @JvmStatic fun logPageView(title: String) = EventTracker6.logView(title)
    @JvmStatic fun logSystemView(title: String) = EventTracker6.logView(title)
    @JvmStatic fun logViewWithExtra(title: String, custom1: String?) = EventTracker6.logViewWithExtra(title, custom1)
    @JvmStatic fun trackView(title: String, custom1: String?) = EventTracker6.logViewWithExtra(title, custom1)
    @JvmStatic fun logViewOperation(title: String, custom1: String?) = EventTracker6.logViewOperation(title, custom1)
    @JvmStatic fun uploadView(title: String) = EventTracker6.uploadView(title)
    @JvmStatic fun logLeave(title: String, custom1: String?) = EventTracker6.logLeave(title, custom1)
    /**
     * This and the next two resolve to the two-string logEvent above, so they reach EventTracker2,
     * with an empty custom string where none is given, not EventTracker6.
     */
    @JvmStatic fun logEvent(title: String) = logEvent(title, "")
    @JvmStatic fun trackEvent(title: String) = logEvent(title, "")
    @JvmStatic fun trackEvent(title: String, custom: String) = logEvent(title, custom)
    /**
     * Only this four-argument form reaches EventTracker6.logEvent; eventType and the two nullable
     * strings pass through unchanged.
     */
    @JvmStatic fun logEvent(title: String, eventType: String, custom1: String?, extraJson: String?) =
        EventTracker6.logEvent(title, eventType, custom1, extraJson)
    /**
     * Both names return EventTracker6's prefixed text as is.
     */
    @JvmStatic fun prefixWithBookName(text: String): String = EventTracker6.prefixWithBookName(text)
    @JvmStatic fun withBookPrefix(text: String): String = EventTracker6.prefixWithBookName(text)
}
