/*
 * Resumes cancellable continuations with a value or an error. It chooses undispatched resumption
 * when the continuation's context holds a CoroutineDispatcher. The two untyped entry points
 * forward to the generic helpers, which look the dispatcher up by its key.
 */
@file:OptIn(ExperimentalStdlibApi::class)

package unnamed

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher

object ContinuationResumer {
    /**
     * Fixing the type to Any? lets callers that hold no type parameter resume with any value.
     */
    fun resumeWithValue(continuation: CancellableContinuation<Any?>, value: Any?) {
        resumeWithResult(continuation, value)
    }

    fun resumeWithError(continuation: CancellableContinuation<*>, e: Throwable) {
        resumeWithErrorResult(continuation, e)
    }

    /**
     * Resumes undispatched when the context carries a dispatcher, otherwise resumes normally.
     */
    fun <T> resumeWithResult(continuation: CancellableContinuation<T>, result: T) {
        val dispatcher = continuation.context[CoroutineDispatcher.Key]
        if (dispatcher != null) {
            // resumeUndispatched resumes in the calling thread instead of going through the
            // dispatch function of the dispatcher found in the continuation's own context.
            with(continuation) { dispatcher.resumeUndispatched(result) }
        } else {
            continuation.resume(result)
        }
    }

    /**
     * Resumes undispatched with [e] when the context carries a dispatcher, otherwise resumes normally.
     */
    fun resumeWithErrorResult(continuation: CancellableContinuation<*>, e: Throwable) {
        val dispatcher = continuation.context[CoroutineDispatcher.Key]
        if (dispatcher != null) {
            // Same dispatcher check as resumeWithResult, so values and errors resume on the same
            // path.
            with(continuation) { dispatcher.resumeUndispatchedWithException(e) }
        } else {
            continuation.resumeWithException(e)
        }
    }
}
