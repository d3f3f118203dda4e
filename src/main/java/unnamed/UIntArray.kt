package unnamed

/**
 * Inline wrapper that presents an IntArray as a read-only collection of UInt by reinterpreting
 * each stored Int's bits, so -1 in storage reads as 4294967295u.
 */
public inline class UIntArray @PublishedApi internal constructor(private val storage: IntArray): Collection<UInt> {

   override public val size: Int get() = storage.size

   override public operator fun iterator(): kotlin.collections.Iterator<UInt> = ArrayIterator(storage)

   override public fun contains(element: UInt): Boolean {
      // Membership converts the UInt back to its Int bits, so 4294967295u searches for -1.
      @Suppress("USELESS_CAST")
      return storage.contains(element.toInt() as Int)
   }

   override public fun containsAll(elements: Collection<UInt>): Boolean {
      return elements.all { contains(it) }
   }

   override public fun isEmpty(): Boolean = storage.isEmpty()

   public class ArrayIterator(private val array: IntArray) : kotlin.collections.Iterator<UInt> {
      private var index = 0

      override fun hasNext(): Boolean = index < array.size

      // Past the end it throws NoSuchElementException carrying the index reached.
      override fun next(): UInt =
         if (index < array.size) array[index++].toUInt() else throw NoSuchElementException(index.toString())
   }
}
