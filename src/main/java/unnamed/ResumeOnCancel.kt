package unnamed

import kotlinx.coroutines.CancellableContinuationImpl

/**
 * Cancels the child continuation when its parent job is cancelled.
 */
class ChildContinuationHandler(
    @JvmField val child: CancellableContinuationImpl<*>
) : CancellingJobNode() {

    override fun invoke(o: Any?): Any? {
        // A non-null argument that is not a Throwable makes this cast throw.
        handle(o as Throwable?)
        return UnitResult.INSTANCE
    }

    override fun handle(cause: Throwable?) {
        val child = this.child
        child.parentCancelled(child.getContinuationCancellationCause(job))
    }
}
