/*
 * Mutable collection base that leaves add and size for subclasses to define.
 */
package unnamed

import java.util.AbstractCollection

internal abstract class SizedCollection<E> : AbstractCollection<E>(), MutableCollection<E> {
    abstract override fun add(element: E): Boolean

    abstract override val size: Int
}
