/*
 * Element that serves as its own key, so context[IdentityContextKey] returns this object.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

internal object IdentityContextKey : CoroutineContext.Element, CoroutineContext.Key<IdentityContextKey> {
    override val key: CoroutineContext.Key<*>
        get() = this
}
