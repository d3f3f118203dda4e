/*
 * Loads every q92 implementation through ServiceLoader once, when this file's class initializes,
 * and hands exceptions to the current thread's uncaught-exception handler.
 */
package unnamed

import java.util.ServiceLoader

internal val services: Collection<q92> =
    ServiceLoader.load(q92::class.java, q92::class.java.classLoader).iterator().asSequence().toList()

internal fun dispatchUncaughtException(exception: Throwable) {
    val runThread = Thread.currentThread()
    runThread.uncaughtExceptionHandler.uncaughtException(runThread, exception)
}
