package unnamed

import kotlinx.coroutines.internal.LockFreeLinkedListNode

val CONDITION_FALSE: Any = Symbol("CONDITION_FALSE")

/**
 * Unwraps a RemovedNode. Anything else must already be a LockFreeLinkedListNode or the cast
 * throws.
 */
fun Any.toLockFreeNode(): LockFreeLinkedListNode = ((this as? RemovedNode)?.node) ?: (this as LockFreeLinkedListNode)
