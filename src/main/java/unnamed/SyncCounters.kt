/*
 * Mutable sync tallies shared through a singleton object, starting at zero.
 */
package unnamed

object SyncCounters {
    var pendingCount: Int = 0
    var succeededCount: Int = 0
    var failedCount:Int = 0
}
