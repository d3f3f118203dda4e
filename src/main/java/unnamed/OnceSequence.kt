/*
 * Lets an IteratorSupplier be iterated only once. getAndSet(null) gives the source to exactly one
 * caller, even under concurrency, and every later call throws.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReference

class OnceSequence<T>(sequence: IteratorSupplier<T>) : IteratorSupplier<T> {
    private val sequenceRef = AtomicReference(sequence)

    override fun iterator(): Iterator<T> {
        val sequence = sequenceRef.getAndSet(null)
            ?: throw IllegalStateException("This sequence can be consumed only once.")

        return sequence.iterator()
    }
}
