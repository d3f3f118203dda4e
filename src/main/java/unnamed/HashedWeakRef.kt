package unnamed

import java.lang.ref.ReferenceQueue
import java.lang.ref.WeakReference

/**
 * A null referent gives hash 0. The hash is kept after the referent is cleared, so the reference
 * can still be located by hash.
 */
class HashedWeakRef<T : Any?>(ref: T, queue: ReferenceQueue<T>) : WeakReference<T>(ref, queue) {
    /**
     * We save the hash code here since the referent is cleared once it is garbage collected.
     */
    val hash = ref?.hashCode() ?: 0
}
