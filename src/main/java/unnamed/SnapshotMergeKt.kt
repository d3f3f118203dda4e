package unnamed

import androidx.compose.runtime.snapshots.StateObject
import androidx.compose.runtime.snapshots.StateRecord

// Records are never merged here; the result is always null.
fun mergeRecords(
    state: StateObject?,
    previous: StateRecord,
    current: StateRecord,
    applied: StateRecord
): StateRecord? {
    return null
}

/**
 * Delegates to mergeRecords, so every conflict resolves to null.
 */
fun resolveRecordConflict(
    state: StateObject?,
    previous: StateRecord,
    current: StateRecord,
    applied: StateRecord
): StateRecord? = mergeRecords(state, previous, current, applied)
