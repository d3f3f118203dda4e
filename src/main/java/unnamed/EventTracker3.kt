/*
 * Thin reporting front end: view, click and leave each tag an event with its operation name and
 * forward it through report to EventTracker2.
 */
package unnamed

object EventTracker3 {
    fun view(event: String, custom: String = "", recommenderId: String = "", bookId: String = "", storeId: String = "") {
        report(event, "view", custom, recommenderId, bookId, storeId)
    }

    fun click(event: String, custom: String = "", recommenderId: String = "", bookId: String = "", storeId: String = "") {
        report(event, "click", custom, recommenderId, bookId, storeId)
    }

    fun leave(event: String, custom: String = "", recommenderId: String = "", bookId: String = "", storeId: String = "") {
        report(event, "leave", custom, recommenderId, bookId, storeId)
    }

    fun report(event: String, operation: String, custom: String, recommenderId: String, bookId: String, storeId: String) {
        // Without a bookId, only event, operation, custom and recommenderId are sent; with one,
        // bookId and storeId go along too.
        if (bookId.isEmpty()) {
            EventTracker2.logEvent(event, operation, custom, recommenderId)
        } else {
            EventTracker2.uploadEventFull(event, operation, custom, recommenderId, bookId, storeId)
        }
    }
}
