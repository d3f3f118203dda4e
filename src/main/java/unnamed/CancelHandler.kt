/*
 * Cancellation callback that is also a lock-free list node and accepts a possibly null cause.
 */
package unnamed

import kotlinx.coroutines.internal.LockFreeLinkedListNode

public abstract class CancelHandler : LockFreeLinkedListNode(), Function1<Throwable, Unit> {
    public abstract fun invoke(cause: Throwable?)
}
