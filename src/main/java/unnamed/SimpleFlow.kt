package unnamed

/**
 * A stream of values of type [T] that are handed to a [ValueCollector].
 */
interface SimpleFlow<out T> {
    /**
     * Hands each value to collector; the call may suspend.
     */
    suspend fun collect(collector: ValueCollector<T>)
}
