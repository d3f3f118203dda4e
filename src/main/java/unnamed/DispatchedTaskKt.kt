/*
 * Resumes a dispatched coroutine task in one of three ways: through its delegate's dispatcher,
 * through the current thread's unconfined event loop, or by resuming it directly. dispatch chooses
 * the path from the mode. resumeUnconfined either queues the task in an unconfined loop that is
 * already active, or starts the loop and drains it. resumeWithResult turns the task's state into a
 * Result and resumes the continuation, installing that continuation's thread context first when
 * resuming undispatched.
 */
package unnamed

import kotlin.Result
import kotlin.coroutines.Continuation

import kotlinx.coroutines.DispatchedTask
import kotlinx.coroutines.internal.NO_THREAD_ELEMENTS
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.updateUndispatchedCompletion

internal fun <T> DispatchedTask<T>.dispatch(mode: Int) {
    val delegate = this.delegate
    // Mode 4 resumes without dispatching
    val undispatched = mode == 4
    // The dispatcher is tried only when the delegate is a DispatchingContinuation and both modes
    // agree on cancellability. For example, mode 1 with resume mode 2 qualifies, while mode 0 with
    // resume mode 1 resumes in place.
    if (!undispatched && delegate is DispatchingContinuation<*> && mode.isCancellableMode == this.resumeMode.isCancellableMode) {
        val dispatcher = delegate.dispatcher
        val context = delegate.context
        // When the dispatcher does not need a dispatch for this context, the task runs on the
        // unconfined loop instead.
        if (dispatcher.isDispatchNeeded(context)) {
            dispatcher.dispatch(context, this)
        } else {
            resumeUnconfined()
        }
    } else {
        resumeWithResult(delegate, undispatched)
    }
}

// Modes 1 and 2 are cancellable, mode 2 is also reusable
internal val Int.isCancellableMode get() = this == 1 || this == 2
internal val Int.isReusableMode get() = this == 2

internal fun <T> DispatchedTask<T>.resumeUnconfined() {
    val eventLoop = ThreadLocalEventLoop.eventLoop
    if (eventLoop.isUnconfinedLoopActive()) {
        // When unconfined loop is active -- dispatch continuation for execution
        eventLoop.dispatchUnconfined(this)
    } else {
        // Was not active -- run event loop until all unconfined tasks are executed
        eventLoop.incrementUseCount(true)
        // The use count is raised before resuming and lowered in finally, so the loop counts as
        // active while nested unconfined tasks queue up, even if one of them throws.
        try {
            resumeWithResult(delegate, undispatched = true)
            while (eventLoop.processUnconfinedEvent()) {
                // break when all unconfined tasks are executed
            }
        } catch (e: Throwable) {
            /*
             * Report it as a fatal exception.
             */
            handleFatalException(e, null)
        } finally {
            eventLoop.decrementUseCount(true)
        }
    }
}

internal fun <T> DispatchedTask<T>.resumeWithResult(
    continuation: Continuation<T>,
    undispatched: Boolean
) {
    // The state is taken once and yields either an exception or a successful value.
    val state = takeState()
    val exception = this.getExceptionalResult(state)
    val result = if (exception != null) Result.failure(exception) else Result.success(getSuccessfulResult<T>(state))
    if (undispatched) {
        // Undispatched resumption assumes a DispatchingContinuation; the cast throws for any other
        // continuation.
        val dispatched = (continuation as DispatchingContinuation<T>)
        val context = dispatched.continuation.context
        val oldValue = updateThreadContext(context, dispatched.countOrElement)
        val contextInvokeResult = if (oldValue != NO_THREAD_ELEMENTS) updateUndispatchedCompletion(dispatched.continuation, context, oldValue) else null
        try {
            dispatched.continuation.resumeWith(result)
        } finally {
            // The old thread context is restored unless the undispatched completion reports that
            // it should not be.
            if (contextInvokeResult == null || contextInvokeResult.shouldRestoreContext())
                restoreThreadContext(context, oldValue)
        }
    } else {
        continuation.resumeWith(result)
    }
}
