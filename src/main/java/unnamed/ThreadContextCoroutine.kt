/*
 * Wraps a continuation so that thread-local context elements are installed around each direct
 * resume and put back afterwards. The constructor adds IdentityContextKey to the context when it
 * is absent. When the wrapped continuation's interceptor is not a CoroutineDispatcher, the
 * constructor also applies and undoes the context's thread elements once, then records the context
 * and old values in a per-thread slot. resumeDirectly first restores and clears that saved state,
 * then installs the continuation's thread context and resumes. In a finally block it restores the
 * previous values, unless the completion returned by updateUndispatchedCompletion reports through
 * shouldRestoreContext that it should not.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.internal.NO_THREAD_ELEMENTS
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.updateUndispatchedCompletion

/**
 * A decorator for coroutines to make them restore thread local values on their continuation context.
 */
class ThreadContextCoroutine<T>(
    context: CoroutineContext, uCont: Continuation<T>
) : DelegatingContinuation<T>(
    if (context[IdentityContextKey] != null) context else context + IdentityContextKey, uCont
) {
    /**
     * Volatile makes the flag written at construction visible on whatever thread later resumes,
     * while the ThreadLocal pair is seen only on the thread that stored it.
     */
    @Volatile
    private var threadLocalIsSet = false
    val threadLocalContext: ThreadLocal<Pair<CoroutineContext, Any?>> = ThreadLocal()

    init {
        if (uCont.context[ContinuationInterceptor] !is CoroutineDispatcher) {
            val values = updateThreadContext(context, null)
            restoreThreadContext(context, values)
            saveThreadContext(context, values)
        }
    }

    override fun resumeDirectly(o: Any?) {
        if (threadLocalIsSet) {
            threadLocalContext.get()?.run {
                restoreThreadContext(component1(), component2())
            }
            threadLocalContext.remove()
        }
        val result = CoroutineResultsKt.unwrapResult(o, continuation)
        val uCont: Continuation<T> = continuation
        val context = uCont.context
        val oldValue = updateThreadContext(context, null)
        var cc: ThreadContextCoroutine<*>? = null
        if (oldValue !== NO_THREAD_ELEMENTS) {
            cc = uCont.updateUndispatchedCompletion(context, oldValue)
        }
        try {
            continuation.resumeWith(result)
        } finally {
            if (cc == null || cc.shouldRestoreContext()) {
                restoreThreadContext(context, oldValue)
            }
        }

    }

    /**
     * Clears the saved thread-local state and tells whether the caller still has to restore the thread context.
     */
    fun shouldRestoreContext(): Boolean {
        // The result is false only when a pair was saved at some point but none is present on the
        // calling thread; the slot is cleared in either case.
        val needsRestore = threadLocalIsSet && threadLocalContext.get() == null
        threadLocalContext.remove()
        return !needsRestore
    }

    fun saveThreadContext(context: CoroutineContext, oldValue: Any?) {
        threadLocalIsSet = true
        threadLocalContext.set(Pair(context, oldValue))
    }
}
