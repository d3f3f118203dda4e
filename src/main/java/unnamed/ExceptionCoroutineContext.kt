/*
 * Pairs a Throwable with a coroutine context. Lookup, fold, minusKey and plus all delegate to the
 * wrapped context.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

class ExceptionCoroutineContext(
    @JvmField val exception: Throwable,
    private val originalContext: CoroutineContext
) : CoroutineContext {
    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R {
        return originalContext.fold(initial, operation)
    }

    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        return originalContext[key]
    }

    /**
     * The result comes from the wrapped context alone, so the exception is not carried into it;
     * plus behaves the same way.
     */
    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        return originalContext.minusKey(key)
    }

    override fun plus(context: CoroutineContext): CoroutineContext {
        return originalContext.plus(context)
    }
}
