/*
 * Job completion handler that resumes a waiting continuation with the job's final state: the cause
 * for a HandledFailure, otherwise the unboxed value.
 */
package unnamed

class CancellableResumer<T>(
    @JvmField val continuation: kotlinx.coroutines.c<T>
) : JobNode() {

    override fun invoke(cause: Throwable?) = handleCancellation(cause)

    @Suppress("UNCHECKED_CAST")
    override fun handleCancellation(e: Throwable?) {
        // 以任务的最终状态恢复协程
        when (val state = job.currentState()) {
            is HandledFailure -> continuation.resumeWith(Result.failure(state.cause))
            else -> continuation.resumeWith(Result.success(unboxState(state) as T))
        }
    }
}
