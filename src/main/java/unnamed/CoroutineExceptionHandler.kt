package unnamed

import kotlin.coroutines.CoroutineContext

public interface CoroutineExceptionHandler : CoroutineContext.Element {
    /**
     * The companion doubles as the context key, so context[CoroutineExceptionHandler] finds the
     * handler.
     */
    public companion object Key : CoroutineContext.Key<CoroutineExceptionHandler>

    /**
     * Handles [exception] raised in the given [context].
     */
    public fun handleException(context: CoroutineContext, exception: Throwable)
}
