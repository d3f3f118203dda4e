/*
 * Runs a suspend block on the calling thread and blocks until the block returns its result. The
 * event loop is chosen before the coroutine starts, and one is created only when the context has
 * no interceptor.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.newCoroutineContext

object BlockingCoroutines {
    @Throws(InterruptedException::class)
    fun <T> runBlocking(context: CoroutineContext = EmptyCoroutineContext, block: suspend CoroutineContextProvider.() -> T): T {
        val currentThread = Thread.currentThread()
        val contextInterceptor = context[ContinuationInterceptor.Key]
        val eventLoop: EventLoop?
        val newContext: CoroutineContext

        // With no interceptor, the thread's event loop is added to the context and drives the
        // coroutine. With an interceptor, that interceptor stays, and the loop is a usable
        // EventLoop interceptor or else EventLoopStore's loop, which may be null.
        if (contextInterceptor == null) {
            eventLoop = EventLoopStore.instance.getOrCreateEventLoop()
            newContext = EmptyCoroutineScope.newCoroutineContext(context + eventLoop)
        } else {
            eventLoop = (contextInterceptor as? EventLoop)?.let {
                if (it.isUsable()) it else null // 检查现有事件循环是否可用
            } ?: run {
                EventLoopStore.instance.getEventLoop() // 获取线程关联的事件循环
            }
            newContext = EmptyCoroutineScope.newCoroutineContext(context)
        }

        val coroutine = BlockingCoroutine<T>(newContext, currentThread, eventLoop)
        // The coroutine is also the block's receiver; joinBlocking parks this thread until
        // completion.
        coroutine.start(CoroutineStart.DEFAULT, coroutine, block)
        return coroutine.joinBlocking()
    }
}
