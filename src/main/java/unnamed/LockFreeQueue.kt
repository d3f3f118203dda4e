/*
 * Lock-free queue that keeps a chain of QueueSegment blocks and holds the current one in _cur,
 * which changes only through compare-and-set. Offer, close and removal each act on the current
 * segment. When that segment reports it cannot serve the call, they try to move _cur to cur.next()
 * and retry. A failed swap means another thread already moved _cur, so the loop just rereads it.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

// Wrapper class for segment with lock-free queue operations
@Suppress("UNCHECKED_CAST")
public open class LockFreeQueue<E : Any>(singleConsumer: Boolean) {
    @Volatile
    private var _cur: Any? = QueueSegment<E>(8, singleConsumer)

    fun offer(element: E): Boolean {
        while (true) { // lock free loop on cur
            val cur = curUpdater.get(this) as QueueSegment<E>
            // Code 0 returns true, code 2 returns false, and code 1 advances to the next segment
            // and retries.
            when (cur.addLast(element)) {
                0 -> return true
                2 -> return false
                1 -> curUpdater.compareAndSet(this, cur, cur.next()) // move to next
            }
        }
    }

    fun close() {
        while (true) { // lock free loop on cur
            val cur = curUpdater.get(this) as QueueSegment<E>
            if (cur.close()) return
            curUpdater.compareAndSet(this, cur, cur.next())
        }
    }

    val size: Int get() = (curUpdater.get(this) as QueueSegment<E>).size()

    fun removeFirstOrNull(): E? {
        while (true) { // lock-free loop on cur
            val cur = curUpdater.get(this) as QueueSegment<E>
            val result = cur.removeFirstOrNull()
            if (result !== QueueSegment.REMOVE_FROZEN) return result as E?
            curUpdater.compareAndSet(this, cur, cur.next())
        }
    }

    companion object {
        @JvmField
        val curUpdater = AtomicReferenceFieldUpdater.newUpdater(LockFreeQueue::class.java, Any::class.java, "_cur")
    }
}
