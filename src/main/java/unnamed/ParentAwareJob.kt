package unnamed

import kotlinx.coroutines.Job
import kotlinx.coroutines.JobSupport

/**
 * Completable job attached to [parent] that handles exceptions only if one of its ancestors does.
 */
open class ParentAwareJob(parent: Job?) : JobSupport(active = true), JobHandle {

    /**
     * Computed once at construction, so later changes in the ancestor chain are not reflected.
     */
    val parentCancelled: Boolean

    init {
        // The parent must be attached first, because the ancestor walk reads parentHandle.
        initParentJob(parent)
        parentCancelled = isAncestorCancelling()
    }

    // Walks up the parent chain and tells whether any ancestor job handles exceptions.
    fun isAncestorCancelling(): Boolean {
        // With no parent, or a handle that is not a ChildHandle, the walk stops and reports false.
        var parentJob = (parentHandle as? ChildHandle)?.job ?: return false
        while (true) {
            if (parentJob.handlesException) {
                return true
            }
            parentJob = (parentJob.parentHandle as? ChildHandle)?.job ?: return false
        }
    }

    /**
     * There is no body to wait for, so cancelling completes the job at once.
     */
    override val onCancelComplete: Boolean
        get() = true

    override fun complete() = makeCompleting(Unit)

    override fun completeExceptionally(exception: Throwable) = makeCompleting(HandledFailure(exception))

    override val handlesException: Boolean
        get() = parentCancelled

}
