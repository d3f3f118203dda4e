package unnamed

/**
 * A sequence that returns the values from the underlying [sequence] that are transformed by the given function [transformer].
 */
internal class MappedSequence<T, R>(
    private val sequence: Sequence<T>,
    private val transformer: (T) -> R
) : Sequence<R> {
    /**
     * Each call opens a new source iterator, and transformer runs lazily, once per next().
     */
    override fun iterator(): Iterator<R> = object : Iterator<R> {
        val sourceIterator = sequence.iterator()
        override fun hasNext(): Boolean = sourceIterator.hasNext()
        override fun next(): R = transformer(sourceIterator.next())
    }
}
