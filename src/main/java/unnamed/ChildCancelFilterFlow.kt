/*
 * Continuation wrapper whose onChildCancelled reports ChildCancelledException as handled and
 * passes any other cause to Open.
 */
package unnamed

import kotlinx.coroutines.flow.internal.ChildCancelledException
import kotlin.coroutines.CoroutineContext

class ChildCancelFilterFlow<T>(
    callerFrame: CoroutineContext,
    completion: w82<in T>
) : DelegatingContinuation<T>(callerFrame, completion) {
    override fun onChildCancelled(frame: Throwable): Boolean =
        if (frame is ChildCancelledException) true else Open(frame)
}
