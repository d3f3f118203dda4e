/*
 * On cancellation, resumes the stored continuation successfully with Unit, ignoring the cause.
 */
package unnamed

import kotlin.coroutines.Continuation

class ContinuationResumeAction(
    private val continuation: Continuation<Unit>
) : JobNode() {

    override fun handleCancellation(cause: Throwable?) {

        continuation.resumeWith(Result.success(Unit))
    }
}
