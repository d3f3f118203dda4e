package unnamed

import java.util.NoSuchElementException

/**
 * A sequence that returns the values from the underlying [sequence] that either match or do not match
 * the specified [predicate], depending on [sendWhen].
 *
 * @param sendWhen If `true`, values for which the predicate returns `true` are returned. Otherwise,
 *        values for which the predicate returns `false` are returned
 */
class FilteredSequence<T>(
    private val sequence: Sequence<T>,
    private val sendWhen: Boolean,
    private val predicate: (T) -> Boolean,
) : Sequence<T> {
    /**
     * Each call makes a fresh iterator over the source sequence, with its own look-ahead state.
     */
    override fun iterator(): Iterator<T> = object : Iterator<T> {
        val iterator = sequence.iterator()
        var nextState: Int = -1 // -1 for unknown, 0 for done, 1 for continue
        var nextItem: T? = null

        // Consumes source items until one matches sendWhen. If none match, the source is exhausted
        // and the state becomes done.
        private fun calcNext() {
            while (iterator.hasNext()) {
                val item = iterator.next()
                if (predicate(item) == sendWhen) {
                    nextItem = item
                    nextState = 1
                    return
                }
            }
            nextState = 0
        }

        // The look-ahead is computed once, so repeated hasNext() calls do not skip items.
        override fun hasNext(): Boolean {
            if (nextState == -1)
                calcNext()
            return nextState == 1
        }

        override fun next(): T {
            if (nextState == -1)
                calcNext()
            if (nextState == 0)
                throw NoSuchElementException()
            // The state decides whether an item exists, not nextItem, because T may be nullable
            // and a matched item may be null.
            val result = nextItem as T
            // Clear the stored item and reset the state for the next call to next().
            nextItem = null
            nextState = -1
            return result
        }
    }
}
