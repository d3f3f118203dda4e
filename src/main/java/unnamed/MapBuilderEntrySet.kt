/*
 * Presents a MapBuilder's entries as a mutable set view. Reads, removals and iteration all go
 * through the backing builder, so changes made through the view show up in the map, while adding
 * entries is rejected. The file-level suppression allows access to the standard library's internal
 * MapBuilder members.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.collections.builders.MapBuilder

internal class MapBuilderEntrySet<K, V>(val backing: MapBuilder<K, V>) : EntrySetBase<MutableMap.MutableEntry<K, V>, K, V>() {
    /**
     * add and addAll always throw UnsupportedOperationException, whatever the argument.
     */
    override fun add(element: MutableMap.MutableEntry<K, V>): Boolean {
        throw UnsupportedOperationException()
    }

    override fun addAll(elements: Collection<MutableMap.MutableEntry<K, V>>): Boolean {
        throw UnsupportedOperationException()
    }

    override fun clear() {
        backing.clear()
    }

    override fun containsAll(elements: Collection<MutableMap.MutableEntry<K, V>>): Boolean =
        backing.containsAllEntries(elements)

    override fun containsEntry(element: Map.Entry<K, V>): Boolean =
        backing.containsEntry(element)

    override fun isEmpty(): Boolean =
        backing.isEmpty()

    override fun remove(element: MutableMap.MutableEntry<K, V>): Boolean =
        backing.removeEntry(element)

    /**
     * Checks mutability first, so a frozen builder fails even when nothing would be removed. It
     * then defers to the base implementation, and retainAll below does the same.
     */
    override fun removeAll(elements: Collection<MutableMap.MutableEntry<K, V>>): Boolean {
        backing.checkIsMutable()
        return super.removeAll(elements)
    }

    override fun retainAll(elements: Collection<MutableMap.MutableEntry<K, V>>): Boolean {
        backing.checkIsMutable()
        return super.retainAll(elements)
    }

    override val size: Int
        get() = backing.size

    /**
     * Iterates the builder's own entries, so removing through the iterator changes the map.
     */
    override fun iterator(): MutableIterator<MutableMap.MutableEntry<K, V>> =
        backing.entriesIterator()
}
