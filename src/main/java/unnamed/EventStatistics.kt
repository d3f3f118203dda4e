package unnamed

import com.beltezo.biz.analytis.count.data.EventData
import com.ixterio.nlog.NLogger

/**
 * Uploads statistics events: a built event (ErrorReporter's error events), or a click on a numbered
 * item of a list (a credit banner page, a gift of the credit mall), whose event carries the item's
 * link as url and its 1-based place as position.
 */
object EventStatistics {

    /** Uploads the event if it is legal, as EventTracker6.logEvent does. */
    @JvmStatic
    fun logEvent(event: EventData?) {
        if (event != null && event.isLegal) {
            EventTracker6.printDebugEvent(event)
            NLogger.upload(event)
        }
    }

    @JvmStatic
    fun logEvent(title: String, url: String?, position: String) {
        logEvent(
            EventTracker6.createEventBuilder(title, "click", "", null)
                ?.setUrl(url ?: "")
                ?.setPosition(position)
                ?.build()
        )
    }
}
