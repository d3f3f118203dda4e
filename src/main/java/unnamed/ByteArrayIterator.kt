/*
 * Iterates a byte array in order, exposing the current index as a mutable position.
 */
package unnamed

import java.util.NoSuchElementException

class ByteArrayIterator(val array: ByteArray) : ByteIterator() {
    var position: Int = 0

    override fun hasNext(): Boolean {
        return position < array.size
    }

    override fun nextByte(): Byte {
        try {
            return array[position++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Undo the increment so position stays at the array size after a failed read.
            position--
            throw NoSuchElementException(e.message)
        }
    }
}
