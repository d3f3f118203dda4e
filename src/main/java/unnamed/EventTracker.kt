package unnamed

/**
 * Forwards each event, click and exposure unchanged to EventTracker2.
 */
object EventTracker : EventTracker5 {
    override fun logEvent(event: String, custom: String) {
        EventTracker2.trackEvent(event, custom)
    }

    override fun logClick(event: String, custom: String) {
        EventTracker2.trackClick(event, custom)
    }

    override fun logExposure(event: String, custom: String) {
        EventTracker2.trackExposure(event, custom)
    }
}
