/*
 * merge forwards to mergeSnapshotRecords, which ignores the policy and all three records and
 * returns null.
 */
package unnamed

import androidx.compose.runtime.SnapshotMutationPolicy

object SnapshotMerger {
    fun mergeSnapshotRecords(policy: SnapshotMutationPolicy<Any?>, previous: Any?, current: Any?, applied: Any?): Any? {
        return null
    }

    fun merge(policy: SnapshotMutationPolicy<Any?>, previous: Any?, current: Any?, applied: Any?): Any? {
        return mergeSnapshotRecords(policy, previous, current, applied)
    }
}
