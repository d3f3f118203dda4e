/*
 * Coroutine builders defined on CoroutineContextProvider. async and launch merge the given context
 * into the provider's context, build a lazy or an eager coroutine according to start, and start it
 * with the block. runBlocking suspends the caller, runs the block in the caller's context combined
 * with the given one, and returns the block's result, choosing the cheapest way to start it.
 */
package unnamed

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.DispatchedCoroutine
import kotlinx.coroutines.Job
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.newCoroutineContext

public fun <T> CoroutineContextProvider.async(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineContextProvider.() -> T
): DeferredValue<T> {
    val newContext = newCoroutineContext(context)
    // With a lazy start the coroutine keeps the block and runs it only once it is started or
    // awaited. Otherwise it is created active and the start call below begins the block at once.
    val coroutine = if (start.isLazy)
        LazyDeferredCoroutine(newContext, block) else
        DeferredCoroutine<T>(newContext, active = true)
    coroutine.start(start, coroutine, block)
    return coroutine
}

public fun CoroutineContextProvider.launch(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineContextProvider.() -> Unit
): Job {
    val newContext = newCoroutineContext(context)
    // The lazy variant holds the block until the Job is started or joined; the eager variant runs
    // it at once.
    val coroutine = if (start.isLazy)
        LazyStandaloneCoroutine(newContext, block) else
        StandaloneCoroutine(newContext, active = true)
    coroutine.start(start, coroutine, block)
    return coroutine
}

public suspend fun <T> runBlocking(
    context: CoroutineContext,
    block: suspend CoroutineContextProvider.() -> T
): T {
    // The block runs against the caller's continuation uCont, so the result is either returned
    // directly or delivered when the caller resumes.
    return suspendCoroutineUninterceptedOrReturn sc@{ uCont ->
        val currentContext = uCont.context
        val contextInternal = currentContext.newCoroutineContext(context)
        Validator.ensureActive(contextInternal)
        // fast path #1 -- same context
        if (contextInternal === currentContext) {
            // The context is unchanged, so the block starts undispatched on the current thread.
            val coroutine = ScopeCoroutine(contextInternal, uCont)
            return@sc coroutine.startUndispatchedOrReturn(coroutine, block)
        }
        // fast path #2 -- new context, same dispatcher
        val key = ContinuationInterceptor.Key
        if (contextInternal[key] == currentContext[key]) {
            // The dispatcher is the same but other elements differ. The thread-context elements of
            // the new context are installed for the undispatched start and restored in finally,
            // even if the block throws.
            val coroutine = UndispatchedCoroutine(contextInternal, uCont)
            val newContext = coroutine.context
            val oldValue = updateThreadContext(newContext, null)
            try {
                return@sc coroutine.startUndispatchedOrReturn(coroutine, block)
            } finally {
                restoreThreadContext(newContext, oldValue)
            }
        }
        // slow path -- different dispatcher
        val coroutine = DispatchedCoroutine(contextInternal, uCont)
        // The dispatcher differs, so the block is dispatched onto it, and getResult either returns
        // a finished result or signals suspension.
        block.startCoroutineCancellable(coroutine, coroutine)
        coroutine.getResult()
    }
}
