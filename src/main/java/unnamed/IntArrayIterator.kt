/*
 * Walks an IntArray from the first index and throws NoSuchElementException once it moves past the
 * end.
 */
package unnamed

import java.util.NoSuchElementException

class IntArrayIterator(private val array: IntArray) : IntIterator() {
    override fun nextInt(): Int {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Undoes the increment, so index stays at array.size after a failed call.
            index--
            throw NoSuchElementException(e.message)
        }
    }
    
    override fun hasNext() = index < array.size
    
    private var index = 0
}
