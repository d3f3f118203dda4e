/*
 * Dispatcher object that reports itself as Dispatchers.Default and refuses to be closed.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher

/** 对应 Dispatchers.Default 的调度器 */
internal object DefaultDispatcher : ThreadPoolDispatcher(CORE_POOL_SIZE, MAX_POOL_SIZE, IDLE_WORKER_KEEP_ALIVE_NS, DEFAULT_SCHEDULER_NAME) {
    override fun limitedParallelism(parallelism: Int): CoroutineDispatcher {
        parallelism.also(Preconditions2::checkParallelism)
        // A request at or above CORE_POOL_SIZE returns this dispatcher itself. For example, if
        // CORE_POOL_SIZE were 4, asking for 8 gives this, while 2 goes to the parent's limited
        // view.
        return if (parallelism >= CORE_POOL_SIZE) this else super.limitedParallelism(parallelism)
    }

    override fun close(): Unit = throw UnsupportedOperationException("Dispatchers.Default cannot be closed")
    override fun toString(): String = "Dispatchers.Default"
}
