/*
 * Lazy sequence that passes each element, together with its zero-based position, to transformer;
 * each iterator() call starts a fresh count at 0.
 */
package unnamed

class TransformingIndexedSequence<T, R>(
    private val sequence: Sequence<T>,
    private val transformer: (index: Int, element: T) -> R,
) : Sequence<R> {

    override fun iterator() = object : Iterator<R> {
        private val iterator = sequence.iterator()
        private var index = 0

        override fun hasNext() = iterator.hasNext()

        override fun next(): R {
            val currentIndex = index++
            // the index wrapped around past Int.MAX_VALUE
            if (currentIndex < 0) {
                throwIndexOverflow()
            }
            // The index is checked before iterator.next(), so an overflow throws without consuming
            // an element.
            return transformer(currentIndex, iterator.next())
        }

    }
}
