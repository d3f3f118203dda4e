package unnamed

/**
 * A [Flow] that also exposes its values as [items].
 */
interface ListBackedFlow<out T> : Flow<T> {
    /**
     * The list of values in this flow.
     */
    val items: List<T>

    /**
     * Emitted values should match items, as described by the interface above.
     */
    override suspend fun collect(collector: FlowCollector<T>)
}
