package unnamed

/**
 * EventTracker as the engine's CardEngineEventLogger: each event, click and exposure goes on unchanged to
 * EventTracker's own calls.
 */
val EventTracker.instance: CardEngineEventLogger
    get() = EventTrackerInstance

private object EventTrackerInstance : CardEngineEventLogger {
    override fun logEvent(event: String, custom: String) = EventTracker.logEvent(event, custom)

    override fun logClick(event: String, custom: String) = EventTracker.logClick(event, custom)

    override fun logExposure(event: String, custom: String) = EventTracker.logExposure(event, custom)
}
