/*
 * Resumes a coroutine continuation either through its dispatcher or directly on the current
 * thread's unconfined event loop, and lets a Unit continuation yield to that loop. Both paths
 * follow one pattern. If the loop is already running, the continuation is queued with its state
 * and resume mode set. Otherwise the caller becomes the loop: it raises the loop's use count, runs
 * the work inline, drains queued unconfined events and lowers the count again in finally.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Job
import kotlinx.coroutines.internal.NO_THREAD_ELEMENTS
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.updateUndispatchedCompletion

internal val UNDEFINED = Symbol("UNDEFINED")

internal val REUSABLE_CLAIMED = Symbol("REUSABLE_CLAIMED")

/**
 * Any other Continuation is resumed directly with resumeWith, and onCancellation is then not used.
 */
internal fun <T> Continuation<T>.resumeCancellableWith(
    result: Result<T>,
    onCancellation: ((cause: Throwable) -> Unit)? = null
) {
    if (this is DispatchedContinuation) {
        val state = result.toState(onCancellation)
        if (dispatcher.isDispatchNeeded(context)) {
            // State and mode are set on the continuation before dispatch because the dispatcher is
            // handed only this object, not the result.
            _state = state
            resumeMode = 1
            dispatcher.dispatch(context, this)
        } else {
            // Not dispatched: run on the current thread's unconfined event loop
            val eventLoop = ThreadLocalEventLoop.eventLoop
            if (eventLoop.isUnconfinedLoopActive) {
                _state = state
                resumeMode = 1
                eventLoop.dispatchUnconfined(this)
            } else {
                eventLoop.incrementUseCount(unconfined = true)
                try {
                    val job = context[Job]
                    // A Job that is no longer active overrides the result: the prepared state is
                    // cancelled and the continuation resumes with the job's CancellationException
                    // instead.
                    if (job != null && !job.isActive) {
                        val cause = job.getCancellationException()
                        cancelCompletedResult(state, cause)
                        resumeWithException(cause)
                    } else {
                        // Resume the wrapped continuation with its thread context installed
                        val continuationContext = continuation.context
                        val oldValue = updateThreadContext(continuationContext, countOrElement)
                        val undispatchedCompletion = if (oldValue !== NO_THREAD_ELEMENTS) {
                            continuation.updateUndispatchedCompletion(continuationContext, oldValue)
                        } else {
                            null
                        }
                        try {
                            continuation.resumeWith(result)
                        } finally {
                            // With no undispatched completion the old thread context is always
                            // restored; otherwise it is restored only when clearThreadContext
                            // returns true.
                            if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
                                restoreThreadContext(continuationContext, oldValue)
                            }
                        }
                    }
                    // Drains events that nested resumes queued during the call above, until the
                    // loop reports that none are left.
                    while (eventLoop.processUnconfinedEvent()) {
                    }
                } catch (e: Throwable) {
                    handleFatalException(e, null)
                } finally {
                    eventLoop.decrementUseCount(unconfined = true)
                }
            }
        }
    } else {
        resumeWith(result)
    }
}

/**
 * Yields to the unconfined event loop; returns true when the continuation was queued there.
 */
internal fun DispatchedContinuation<Unit>.yieldUnconfined(): Boolean {
    val eventLoop = ThreadLocalEventLoop.eventLoop
    // Nothing to yield to when the unconfined queue is empty
    if (eventLoop.isUnconfinedQueueEmpty) return false
    if (eventLoop.isUnconfinedLoopActive) {
        _state = Unit
        resumeMode = 1
        eventLoop.dispatchUnconfined(this)
        return true
    }
    eventLoop.incrementUseCount(unconfined = true)
    try {
        // Runs this continuation inline, and false is then returned because it was not left
        // queued.
        run()
        while (eventLoop.processUnconfinedEvent()) {
        }
    } catch (e: Throwable) {
        handleFatalException(e, null)
    } finally {
        eventLoop.decrementUseCount(unconfined = true)
    }
    return false
}
