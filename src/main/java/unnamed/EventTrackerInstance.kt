package unnamed

/**
 * EventTracker as the engine's EventTracker5: each event, click and exposure goes on unchanged to
 * EventTracker's own calls.
 */
val EventTracker.instance: EventTracker5
    get() = EventTrackerInstance

private object EventTrackerInstance : EventTracker5 {
    override fun logEvent(event: String, custom: String) = EventTracker.logEvent(event, custom)

    override fun logClick(event: String, custom: String) = EventTracker.logClick(event, custom)

    override fun logExposure(event: String, custom: String) = EventTracker.logExposure(event, custom)
}
