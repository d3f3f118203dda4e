/*
 * Builds a blocking event loop bound to the calling thread.
 */
package unnamed

fun createEventLoop(): EventLoop = kotlinx.coroutines.BlockingEventLoop(Thread.currentThread())
