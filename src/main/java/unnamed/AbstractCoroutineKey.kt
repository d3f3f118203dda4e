package unnamed

import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.CoroutineContext.Key

public abstract class AbstractCoroutineKey<B : Element, E : B>(
    baseKey: Key<B>,
    private val safeCast: (element: Element) -> E?
) : Key<E> {
    // A key built on another AbstractCoroutineKey shares that key's topmost base key.
    private val topmostKey: Key<*> = when (baseKey) {
        is AbstractCoroutineKey<*, *> -> baseKey.topmostKey
        else -> baseKey
    }

    /**
     * A lookup by the topmost base key also matches this subtype key.
     */
    public fun isKeyOf(key: Key<*>): Boolean = key === this || topmostKey === key

    /**
     * Returns null when safeCast rejects the element.
     */
    public fun tryCast(element: Element): E? = safeCast(element)
}
