/*
 * Coroutine exception handler that, on API 26 and 27 only, passes each exception to the thread's
 * uncaught-exception pre-handler, which it finds by reflection. The reflective lookup runs once
 * and its result is cached.
 */
package unnamed

import android.os.Build

import java.lang.reflect.Method
import java.lang.reflect.Modifier

import kotlin.coroutines.CoroutineContext

/**
 * A platform helper.
 */
public class CoroutineExceptionHandlerImpl : ContextKeyElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    @Volatile
    private var _preHandler: Any? = this // this indicates "not computed yet"

    fun getPreHandler(): Method? {
        val result = _preHandler
        if (result !== this) return result as Method?
        return try {
            Thread::class.java.getDeclaredMethod("getUncaughtExceptionPreHandler")
                .takeIf { Modifier.isPublic(it.modifiers) && Modifier.isStatic(it.modifiers) }
        } catch (t: Throwable) {
            null
        }.also { _preHandler = it }
    }

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        if (Build.VERSION.SDK_INT in 26..27) {
            // The following code does:
            //   val preHandler = Thread.getUncaughtExceptionPreHandler()
            //   preHandler?.uncaughtException(Thread.currentThread(), exception)
            (getPreHandler()?.invoke(null) as? Thread.UncaughtExceptionHandler)
                ?.uncaughtException(
                    Thread.currentThread(),
                    exception
                )
        }
    }
}
