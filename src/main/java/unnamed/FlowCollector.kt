package unnamed

/**
 * [Flow] 的收集器。
 *
 * @param T 流中传输的数据类型。
 *
 */
interface FlowCollector<in T> {
    /**
     * Suspending, so the emitting side waits until each value is handled.
     */
    suspend fun emit(value: T)
}
