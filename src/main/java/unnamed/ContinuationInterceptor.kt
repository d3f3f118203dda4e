/*
 * Coroutine context element that can wrap continuations. It is stored under the companion Key, so
 * a context holds at most one interceptor. Implementations provide interceptContinuation and
 * releaseInterceptedContinuation. get and minusKey are overridden so lookup and removal work both
 * with Key itself and with polymorphic AbstractCoroutineContextKey keys.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

public interface ContinuationInterceptor : CoroutineContext.Element {
    /**
     * The key that defines *the* context interceptor.
     */
    public companion object Key : CoroutineContext.Key<ContinuationInterceptor>

    public fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T>

    public fun releaseInterceptedContinuation(continuation: Continuation<*>)


    // A polymorphic key matches this interceptor when this interceptor's key is one of its sub-keys
    @Suppress("UNCHECKED_CAST")
    public override operator fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        /**
         * A polymorphic key matches only when isSubKey accepts this element's key and tryCast
         * succeeds. Otherwise the result is null.
         */
        if (key is AbstractCoroutineContextKey<*, *>) {
            @Suppress("CANNOT_CHECK_FOR_ERASED")
            return if (key.isSubKey(this.key)) {
                key.tryCast(this) as? E
            } else {
                null
            }
        } else {
            // A plain key matches only when it is the companion Key, compared by identity.
            return if (ContinuationInterceptor === key) this as E else null
        }
    }

    public override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        return if (key is AbstractCoroutineContextKey<*, *>) {
            // Removal mirrors get. The element is dropped, leaving EmptyCoroutineContext, only
            // when the key matches. Otherwise the context is returned unchanged.
            if (key.isSubKey(this.key) && key.tryCast(this) != null) EmptyCoroutineContext else this
        } else {
            if (ContinuationInterceptor === key) EmptyCoroutineContext else this
        }
    }

}
