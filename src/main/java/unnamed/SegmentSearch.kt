/*
 * Walkers over segment lists built from LockFreeNode, both reading links through
 * LockFreeNode.peekNext and testing for CLOSED_MARKER. findLastSegment follows next links to the
 * end and closes the last node. findSegmentByIndex walks or grows the list until it reaches a live
 * segment whose id is at least the index.
 */
package unnamed

val CLOSED_MARKER: Symbol = Symbol("CLOSED")

/**
 * 找到链表末尾节点，并将其标记为关闭
 */
@Suppress("UNCHECKED_CAST")
fun <N : LockFreeNode<N>> findLastSegment(start: N): N {
    var current: N = start
    while (true) {
        val next = LockFreeNode.peekNext(current)
        // If the list is already closed, the walk ends at the current node.
        if (next === CLOSED_MARKER) return current
        if (next == null) {
            // If the close CAS loses to a concurrent append, the loop rereads next and continues
            // from the same node.
            if (current.markAsClosed()) return current
        } else {
            current = next as N
        }
    }
}

/**
 * 从start开始查找id不小于index且未被移除的分段，缺少时用newSegment创建并挂到链表上
 */
@Suppress("UNCHECKED_CAST")
fun <S: ConcurrentSegment<S>> findSegmentByIndex(start: S, index: Long, newSegment: (Long, S) -> S): Any? {
    var segment: S = start
    while (segment.id < index || segment.isRemoved()) {
        var next = LockFreeNode.peekNext(segment)
        // A closed list cannot grow, so the wrapped closed marker is returned instead of a
        // segment.
        if (next === CLOSED_MARKER) return SegmentHelper.asObject(CLOSED_MARKER)
        if (next == null) {
            // A new segment takes the next consecutive id, for example 4 gives 5, with the current
            // segment as its previous node.
            next = newSegment(segment.id + 1, segment)
            if (!segment.trySetNext(next))
                // Another thread appended first; the loop retries and follows that segment, and
                // the one just created is dropped.
                continue
            // Once this node is no longer the tail, a segment removed while it was the tail can
            // finally be unlinked.
            if (segment.isRemoved())
                segment.remove()
        }
        segment = next as S
    }
    return SegmentHelper.asObject(segment)
}
