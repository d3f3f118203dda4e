/*
 * Bridges a future-style (result, throwable) callback to a coroutine: apply forwards to
 * resumeWithResult, which resumes cont with the value or with the exception, unwrapped from a
 * CompletionException. cont must be set before the callback fires; while it is null the outcome is
 * dropped.
 */
package unnamed

import java.util.concurrent.CompletionException
import java.util.function.BiFunction
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class ContinuationBiConsumer<T> : BiFunction<T, Throwable?, Unit> {
    @Volatile
    @JvmField
    var cont: Continuation<T>? = null

    fun resumeWithResult(result: T, exception: Throwable?) {
        val cont = cont ?: return
        if (exception == null) {
            cont.resume(result)
        } else {
            // unwrap CompletionException
            val ex = if (exception is CompletionException) exception.cause ?: exception else exception
            // A CompletionException without a cause is passed on unchanged.
            cont.resumeWithException(ex)
        }
    }

    override fun apply(result: T, exception: Throwable?) {
        resumeWithResult(result, exception)
    }
}
