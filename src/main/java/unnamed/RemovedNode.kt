/*
 * Wraps a linked-list node as a removal marker, printed as "Removed[node]".
 */
package unnamed

import kotlinx.coroutines.internal.LockFreeLinkedListNode

class RemovedNode(@JvmField val ref: LockFreeLinkedListNode) {

    override fun toString(): String = "Removed[$ref]"
}
