@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext

/**
 * Starts this block in the current thread within the thread context of [completion]
 * and resumes [completion] with its result unless the block suspended.
 */
@Suppress("UNCHECKED_CAST")
public fun <T> (suspend () -> T).runCoroutineSafely(completion: Continuation<T>) {
    // All resumption goes through the probed continuation, not completion directly.
    val actualCompletion = probeCoroutineCreated(completion)
    val value = try {
        val context = completion.context
        // Thread context elements apply only to the synchronous part; finally restores them even
        // if the block throws.
        val oldValue = updateThreadContext(context, null)
        try {
            (this as Function1<Continuation<T>, Any?>).invoke(actualCompletion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        // A synchronous throw is delivered to completion as a failure, never to the caller.
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    // A suspended block resumes completion itself later; resuming here too would complete it
    // twice.
    if (value !== SUSPENDED_MARKER) {
        actualCompletion.resumeWith(Result.success(value as T))
    }
}

/**
 * Same as [runCoroutineSafely] for a block with a [receiver].
 */
@Suppress("UNCHECKED_CAST")
public fun <R, T> (suspend R.() -> T).runCoroutineWithReceiver(receiver: R, completion: Continuation<T>) {
    // Same steps as runCoroutineSafely, with the receiver passed first.
    val actualCompletion = probeCoroutineCreated(completion)
    val value = try {
        val context = completion.context
        val oldValue = updateThreadContext(context, null)
        try {
            (this as Function2<R, Continuation<T>, Any?>).invoke(receiver, actualCompletion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    if (value !== SUSPENDED_MARKER) {
        actualCompletion.resumeWith(Result.success(value as T))
    }
}

/**
 * Runs [block] directly in this coroutine and returns its completed value,
 * or the suspension marker when the coroutine has not completed yet.
 */
@Suppress("UNCHECKED_CAST")
fun <T, R> ScopedCoroutine<T>.withCoroutineScope(receiver: R, block: suspend R.() -> T): Any? {
    val result = try {
        (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
    } catch (e: Throwable) {
        // A throw becomes an exceptional state so it goes through job completion like a normal
        // result.
        CompletedExceptionally(e)
    }
    if (result === SUSPENDED_MARKER) {
        return SUSPENDED_MARKER
    }
    // May need to wait for children; the caller then suspends and completion arrives later.
    val state = makeCompletingOnce(result)
    if (state === COMPLETING_WAITING_CHILDREN) {
        return SUSPENDED_MARKER
    }
    if (state is CompletedExceptionally) {
        // Any failure, including one from a child, is rethrown to the caller.
        throw state.cause
    }
    return unboxState(state)
}

/**
 * Like [withCoroutineScope], but a timeout of this very coroutine does not rethrow;
 * the block's own result is returned instead, unless the block itself failed.
 */
@Suppress("UNCHECKED_CAST")
fun <T, R> ScopedCoroutine<T>.withTimeoutHandling(receiver: R, block: suspend R.() -> T): Any? {
    var result = try {
        (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    if (result === SUSPENDED_MARKER) {
        result = SUSPENDED_MARKER
    } else {
        val state = makeCompletingOnce(result)
        if (state === COMPLETING_WAITING_CHILDREN) {
            result = SUSPENDED_MARKER
        } else if (state is CompletedExceptionally) {
            val cause = state.cause
            // Only a timeout raised by this very coroutine is absorbed; another coroutine's
            // timeout or any other failure rethrows.
            if (cause !is TimeoutCancellationException || cause.coroutine !== this) {
                throw cause
            }
            // Even after our own timeout, a failure thrown by the block itself wins.
            if (result is CompletedExceptionally) {
                throw result.cause
            }
        } else {
            result = unboxState(state)
        }
    }
    return result
}
