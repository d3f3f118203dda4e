/*
 * Base for mutable sets; subclasses supply add, size and the iterator.
 */
package unnamed

import java.util.AbstractSet

abstract class SizedSet<E : Any> : AbstractSet<E>(), MutableSet<E> {
    abstract override fun add(element: E): Boolean
    abstract override val size: Int
}
