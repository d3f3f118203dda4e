/*
 * Walks a CharArray from index 0, returning one char per nextChar call.
 */
package unnamed

import java.util.NoSuchElementException

class CharArrayIterator(
    private val array: CharArray
) : CharIterator() {
    private var index = 0
    
    override fun hasNext(): Boolean = index < array.size
    
    override fun nextChar(): Char {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Undoes the post-increment. With size 2, a third call leaves index at 2, and every
            // later call throws again.
            index--
            throw NoSuchElementException(e.message)
        }
    }
}
