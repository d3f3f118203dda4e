/*
 * Coroutine dispatcher backed by a CoroutineScheduler built from the pool sizes, keep-alive time
 * and name passed to the constructor. dispatch, dispatchYield and dispatchTask all forward to that
 * one scheduler.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.scheduling.CoroutineScheduler

open class ThreadPoolDispatcher constructor(
    private val corePoolSize: Int,
    private val maxPoolSize: Int,
    private val idleWorkerKeepAliveNs: Long,
    private val schedulerName: String
) : ExecutorCoroutineDispatcher() {

    /**
     * Built during construction. The constructor properties that createScheduler reads are
     * assigned before this initializer runs.
     */
    protected var scheduler: CoroutineScheduler = createScheduler()

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        scheduler.dispatch(block)
    }

    override fun dispatchYield(context: CoroutineContext, block: Runnable) {
        // tailDispatch is set to true for yields, while plain dispatch uses the scheduler's
        // default.
        scheduler.dispatch(block, tailDispatch = true)
    }

    fun createScheduler(): CoroutineScheduler {
        return CoroutineScheduler(corePoolSize, maxPoolSize, idleWorkerKeepAliveNs, schedulerName)
    }

    /**
     * Lets callers pass a Countable context and choose tailDispatch themselves instead of going
     * through dispatch.
     */
    fun dispatchTask(
        block: Runnable,
        context: Countable,
        tailDispatch: Boolean
    ) {
        scheduler.dispatch(block, context, tailDispatch)
    }
}
