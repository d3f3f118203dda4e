/*
 * Lazily limits a sequence to its first count elements and folds further take and drop calls into
 * a single wrapper. A take with n at or above count returns this. A drop with n at or above count
 * returns an empty sequence.
 */
package unnamed

import java.util.NoSuchElementException

internal class TakeSequence<T>(
    private val sequence: Sequence<T>,
    private val count: Int
) : Sequence<T>, SlicedFlow<T> {

    init {
        require(count >= 0) { "count must be non-negative, but was $count." }
    }

    override fun drop(n: Int): Sequence<T> = if (n >= count) emptySequence() else SubSequence(sequence, n, count)

    override fun take(n: Int): Sequence<T> = if (n >= count) this else TakeSequence(sequence, n)

    override fun iterator(): Iterator<T> = object : Iterator<T> {
        var left = count
        val iterator = sequence.iterator()

        override fun next(): T {
            if (left == 0)
                throw NoSuchElementException()
            left--
            return iterator.next()
        }

        override fun hasNext(): Boolean {
            // Checking left first means the source's hasNext is not called once count elements
            // have been returned.
            return left > 0 && iterator.hasNext()
        }
    }
}
