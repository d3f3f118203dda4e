package unnamed

import java.util.NoSuchElementException

/**
 * Yields values from first by step and stops only after yielding a value equal to last.
 */
class LongProgressionIterator(
   first: Long,
   private val last: Long,
   private val step: Long
) : LongIterator() {
   private var hasNext = if (step > 0) first <= last else first >= last
   private var next = if (hasNext) first else last

   override fun hasNext(): Boolean = hasNext

   override fun nextLong(): Long {
      val value = next
      // In an empty progression next already holds last with hasNext false, so the first call
      // throws.
      if (value == last) {
         if (!hasNext) throw NoSuchElementException()
         hasNext = false
      } else {
         next += step
      }
      return value
   }
}
