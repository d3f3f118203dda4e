/*
 * Blocks the calling thread until the coroutine finishes, then returns its result or throws.
 * joinBlocking loops, running the optional event loop and parking between steps, and K unparks the
 * blocked thread when it is called from another thread.
 */
package unnamed

import java.util.concurrent.locks.LockSupport
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.AbstractCoroutine

private class BlockingCoroutine<T>(
    parentContext: CoroutineContext,
    private val blockedThread: Thread,
    private val eventLoop: EventQueueLoop?,
) : AbstractCoroutine<T>(parentContext, true, true) {
    override fun k0(): Boolean = true

    override fun K(state: Any?) {
        // wake up blocked thread
        if (Thread.currentThread() != blockedThread) {
            TimeSourceHolder.timeSource()
            LockSupport.unpark(blockedThread)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun joinBlocking(): T {
        TimeSourceHolder.timeSource()
        try {
            eventLoop?.incrementUseCount()
            try {
                while (true) {
                    if (Thread.interrupted()) throw InterruptedException().also { N(it) }
                    // With no event loop the park is unbounded, so only an unpark, an interrupt or
                    // a spurious wakeup resumes the loop.
                    val parkNanos = eventLoop?.processNextEvent() ?: Long.MAX_VALUE
                    if (c()) break
                    TimeSourceHolder.timeSource()
                    LockSupport.parkNanos(this, parkNanos)
                }
            } finally {
                eventLoop?.decrementUseCount()
            }
        } finally {
            TimeSourceHolder.timeSource()
        }
        // now return result
        val state = JobStateSupport.unboxState(g0())
        (state as? HandledFailure)?.also { throw it.cause }
        return state as T
    }
}
