package unnamed

/**
 * Receives the values of a sequence one at a time, suspending between them.
 */
abstract class SequenceCollector<T> {
    abstract suspend fun emit(value: T)

    abstract suspend fun emitAll(iterator: Iterator<T>)

    /**
     * This pulls the sequence's iterator once, so a constrained sequence can be collected only
     * once.
     */
    suspend fun collect(sequence: Sequence<T>) = emitAll(sequence.iterator())
}
