/*
 * Doubly linked lock-free list node whose next and prev links change only through atomic field
 * updaters. The next link is null at the tail. tryAddNext can set it once, or markAsClosed can
 * seal it with a marker so nothing more is appended. remove() unlinks a node by finding the
 * nearest live neighbours on each side and linking them to each other. It repeats while either
 * neighbour turns out to have been removed meanwhile. Subclasses decide what counts as removed
 * through isRemoved.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlinx.coroutines.internal.LockFreeLinkedListNode

val CONDITION_FALSE: Any = Symbol("CONDITION_FALSE")

/**
 * Unwraps a RemovedNode to the node it holds; any other value must already be a
 * LockFreeLinkedListNode, or the cast throws.
 */
fun Any.toLockFreeNode(): LockFreeLinkedListNode = ((this as? RemovedNode)?.node) ?: (this as LockFreeLinkedListNode)

@Suppress("UNCHECKED_CAST")
abstract class LockFreeNode<N : LockFreeNode<N>>(prev: N?) {
    @Volatile
    private var _next: Any? = null

    @Volatile
    private var _prev: Any? = prev

    val prev: N?
        get() = prevUpdater.get(this) as N?

    abstract val isRemoved: Boolean

    // Also true after markAsClosed, because getNextOrNull maps the closed marker to null.
    fun isTail(): Boolean = getNextOrNull() == null

    fun getNextRaw(): Any? = nextUpdater.get(this)

    fun getNextOrNull(): N? {
        val next = getNextRaw()
        if (next === LinkedListMarkers.closed()) {
            return null
        }
        return next as N?
    }

    /**
     * Clears the link to the previous node.
     */
    fun clearPrev() {
        prevUpdater.lazySet(this, null)
    }

    // Follows prev links past removed nodes and returns null when it runs past the head.
    fun findPrevAlive(): N? {
        var cur = prev
        while (cur != null && cur.isRemoved) {
            cur = prevUpdater.get(cur) as N?
        }
        return cur
    }

    // Must not be called on a tail node, since the first next is asserted non-null. If every node
    // ahead is removed, it returns the last one reached.
    fun findNextAlive(): N {
        var cur = getNextOrNull()!!
        while (cur.isRemoved) {
            cur = cur.getNextOrNull() ?: return cur
        }
        return cur
    }

    // Succeeds only while next is still null, so a node that already has a successor cannot be
    // closed.
    fun markAsClosed(): Boolean = nextUpdater.compareAndSet(this, null, LinkedListMarkers.closed())

    // Tail nodes are never unlinked, which keeps the tail in place for later appends.
    fun remove() {
        if (isTail()) {
            return
        }
        var left: N?
        var right: N
        // Repeats when right was removed meanwhile and is not the tail, or when left was removed
        // meanwhile, so the relink is redone around newer live neighbours.
        do {
            left = findPrevAlive()
            right = findNextAlive()
            // Link the right neighbour back to the left one unless its prev link was already cleared
            while (true) {
                val old = prevUpdater.get(right)
                // The CAS fails only if another thread changed right's prev after it was read, and
                // the loop then rereads it.
                if (prevUpdater.compareAndSet(right, old, if (old == null) null else left)) {
                    break
                }
            }
            if (left != null) {
                // A plain set rather than a CAS, pointing the live left node past this one to
                // right.
                nextUpdater.set(left, right)
            }
        } while (right.isRemoved && !right.isTail() || left != null && left.isRemoved)
    }

    // Appends only where next is null, so it fails on a node that already has a successor or was
    // closed.
    fun tryAddNext(value: N): Boolean = nextUpdater.compareAndSet(this, null, value)

    companion object {
        @JvmField
        val nextUpdater = AtomicReferenceFieldUpdater.newUpdater(LockFreeNode::class.java, Any::class.java, "_next")

        @JvmField
        val prevUpdater = AtomicReferenceFieldUpdater.newUpdater(LockFreeNode::class.java, Any::class.java, "_prev")
    }
}
