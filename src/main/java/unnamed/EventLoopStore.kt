/*
 * Keeps one EventLoop per thread in a thread-local. getOrCreateEventLoop installs
 * currentThreadDispatcher's result on first use, and the set and clear methods replace or drop it.
 */
package unnamed

internal object EventLoopStore {
    private val eventLoop = ThreadLocalFactory.createThreadLocal<EventLoop?>(Symbol("ThreadLocalEventLoop"))

    fun getEventLoop(): EventLoop? = eventLoop.get()

    fun getOrCreateEventLoop(): EventLoop {
        val threadLocal = eventLoop
        return threadLocal.get() ?: currentThreadDispatcher().also { threadLocal.set(it) }
    }

    fun clearEventLoop() {
        eventLoop.set(null)
    }

    fun setEventLoop(eventLoop: EventLoop) {
        EventLoopStore.eventLoop.set(eventLoop)
    }
}
