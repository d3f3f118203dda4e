/*
 * Iterates a DoubleArray without boxing, yielding elements in index order and throwing
 * NoSuchElementException past the end.
 */
package unnamed

import java.util.NoSuchElementException

class DoubleArrayIterator(private val values: DoubleArray) : DoubleIterator() {
        private var index: Int = 0

        override fun nextDouble(): Double {
            try {
                return values[index++]
            } catch (e: ArrayIndexOutOfBoundsException) {
                // Undoes the increment so hasNext stays false and later calls throw again.
                index--
                throw NoSuchElementException(e.message)
            }
        }

        override fun hasNext(): Boolean = index < values.size
    }
