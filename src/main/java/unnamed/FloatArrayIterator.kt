/*
 * Iterates a FloatArray by position: hasNext compares index to the size, and reading past the end
 * throws NoSuchElementException.
 */
package unnamed

import java.util.NoSuchElementException

class FloatArrayIterator(
    val values: FloatArray
) : FloatIterator() {

    var index: Int = 0

    override fun nextFloat(): Float {
        return try {
            values[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Undoes the increment so a failed call leaves index at values.size.
            index--
            throw NoSuchElementException(e.message)
        }
    }

    override fun hasNext(): Boolean = index < values.size
}
