/*
 * Walks a LongArray without boxing; past the end it restores the index and throws
 * NoSuchElementException.
 */
package unnamed

class LongArrayIterator(private val array: LongArray) : LongIterator() {
    private var index = 0

    override fun hasNext() = index < array.size
    override fun nextLong(): Long {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            index--
            throw NoSuchElementException(e.message)
        }
    }
}
