/*
 * A live, remove-only view of the keys of the standard library's internal MapBuilder, reachable
 * through the suppressed visibility errors. Size, lookups, iteration and removals go straight to
 * the backing map. add and addAll always throw UnsupportedOperationException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package unnamed

import kotlin.collections.builders.MapBuilder

class MapBuilderKeySet<E>(
    val backingMap: MapBuilder<E, *>
) : MutableSetBase<E>() {

    override val size: Int get() = backingMap.size

    override fun isEmpty() = backingMap.isEmpty()

    override fun contains(element: E) = backingMap.containsKey(element)

    override fun iterator(): MutableIterator<E> = backingMap.keysIterator()

    override fun add(element: E): Boolean = throw UnsupportedOperationException()

    override fun addAll(elements: kotlin.collections.Collection<E>): Boolean = throw UnsupportedOperationException()

    /**
     * removeKey returns a non-negative index when the key was present and a negative value when it
     * was absent.
     */
    override fun remove(element: E) = if (backingMap.removeKey(element) >= 0) { true } else { false }

    override fun removeAll(elements: kotlin.collections.Collection<E>): Boolean {
        // The mutability check runs first, so a map that is no longer mutable fails here even when
        // nothing would match.
        backingMap.checkIsMutable()
        return super.removeAll(elements)
    }

    override fun retainAll(elements: kotlin.collections.Collection<E>): Boolean {
        backingMap.checkIsMutable()
        return super.retainAll(elements)
    }

    override fun clear() {
        backingMap.clear()
    }
}
