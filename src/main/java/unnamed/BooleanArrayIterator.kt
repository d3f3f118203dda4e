/*
 * Walks a BooleanArray front to back with a position cursor; reading past the end throws
 * NoSuchElementException and leaves the cursor at the array size.
 */
package unnamed

import java.util.NoSuchElementException

class BooleanArrayIterator(
        private val array: BooleanArray
) : BooleanIterator() {

    private var position = 0

    override fun hasNext(): Boolean {
        return position < array.size
    }

    override fun nextBoolean(): Boolean {
        try {
            return array[position++]
        } catch (ex: ArrayIndexOutOfBoundsException) {
            position--
            throw NoSuchElementException(ex.message)
        }
    }

}
