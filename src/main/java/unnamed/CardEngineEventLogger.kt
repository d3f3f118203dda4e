package unnamed

import com.ixterio.cometengine.core.CulEngine

interface CardEngineEventLogger {
    fun logEvent(event: String, custom: String)
    fun logClick(event: String, custom: String)
    fun logExposure(event: String, custom: String)

    /**
     * Every companion call forwards to the tracker returned by CulEngine.getLogEvent at the
     * time of the call.
     */
    companion object {
        fun trackEvent(event: String, custom: String = "") {
            CulEngine.getLogEvent().logEvent(event, custom)
        }

        // Unlike trackEvent and trackClick, custom has no default here and must be passed.
        fun trackExposure(event: String, custom: String) {
            CulEngine.getLogEvent().logExposure(event, custom)
        }

        fun trackClick(event: String, custom: String = "") {
            CulEngine.getLogEvent().logClick(event, custom)
        }
    }
}
