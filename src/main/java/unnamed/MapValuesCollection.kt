package unnamed

import kotlin.collections.builders.MapBuilder

/**
 * Live view of a MapBuilder's values: reads, iteration, removal and clearing go straight to the
 * backing map, while adding values is rejected.
 */
internal class MapValuesCollection<V>(private val backingMap: MapBuilder<*, V>) : AbstractMutableCollection<V>() {
   override val size: Int
      get() { return backingMap.size }

   override fun isEmpty(): Boolean {
      return backingMap.isEmpty()
   }

   override fun iterator(): MutableIterator<V> {
      return backingMap.valuesIterator()
   }

   override fun add(element: V): Boolean {
      throw UnsupportedOperationException()
   }

   override fun addAll(elements: Collection<V>): Boolean {
      throw UnsupportedOperationException()
   }

   override fun clear() {
      backingMap.clear()
   }

   override fun contains(element: V): Boolean {
      return backingMap.containsValue(element)
   }

   override fun remove(element: V): Boolean {
      // Removes a single entry whose value matches, and reports whether one was found.
      return backingMap.removeValue(element)
   }

   override fun removeAll(elements: Collection<V>): Boolean {
      // The mutability check runs before the inherited loop, so it applies even when no element
      // matches.
      backingMap.checkIsMutable()
      return super.removeAll(elements)
   }

   override fun retainAll(elements: Collection<V>): Boolean {
      backingMap.checkIsMutable()
      return super.retainAll(elements)
   }
}
